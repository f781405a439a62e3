// Stand-in for Alipay's secure pay service interface (com.alipay.android.app.IAlixPay): answers unpaid unless a test calls Stub.setPaid(true).
package com.alipay.android.app;

import android.os.IBinder;
import android.os.RemoteException;

public interface IAlixPay {

    String Pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub implements IAlixPay {
        private static boolean paid;

        /** Only a test sets an order paid. */
        public static void setPaid(boolean value) {
            paid = value;
        }

        /** There is no Alipay service here: every binding gets the stand-in. */
        public static IAlixPay asInterface(IBinder binder) {
            // The binder is ignored, so every call stays in this process; a generated AIDL
            // asInterface calls the service through it.
            return new Stub() {
                @Override
                public String Pay(String orderInfo) {
                    return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                            : "resultStatus={6001};memo={用户取消支付};result={}";
                }

                @Override
                public void registerCallback(IRemoteServiceCallback callback) {
                }

                @Override
                public void unregisterCallback(IRemoteServiceCallback callback) {
                }
            };
        }
    }
}
