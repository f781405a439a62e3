// Stand-in for Alipay's pay service callback interface (com.alipay.android.app.IRemoteServiceCallback), the member the pay path implements.
package com.alipay.android.app;

import android.os.Bundle;
import android.os.RemoteException;

public interface IRemoteServiceCallback {

    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, this one is no Binder and cannot be passed to a service.
     */
    abstract class Stub implements IRemoteServiceCallback {
    }
}
