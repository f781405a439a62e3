/*
 * Binds the payment service once and runs each payment on a new thread through PayTask, which
 * receives this object, the order text and the handler. The paying flag turns away a second
 * startPay while it is set. The bound service, connection, lock and activity sit in
 * package-visible fields that the helper classes share with this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 绑定支付宝安全支付服务并在后台线程发起支付，结果以 what 0 发给 handler
 */
public final class RemotePayService {

    Object lock = new Object();
    IAlixPay alixPay = null;
    boolean paying = false;
    Context context;
    Activity activity;
    ServiceConnection connection = new PayServiceConnection(this);

    /** 支付服务要求打开的界面由当前界面打开 */
    IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {
        @Override
        public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Adds the caller's process id under CallingPid, creating an empty bundle first when
            // the service passes none.
            bundle.putInt("CallingPid", callingPid);
            intent.putExtras(bundle);
            intent.setClassName(packageName, className);
            // Opens the requested screen from the activity given to the latest startPay, so
            // startPay must have run first.
            activity.startActivity(intent);
        }
    };

    /**
     * @param usePlugin true 使用安全支付服务插件，false 使用支付宝钱包
     * @return 正在支付时为 false
     */
    public boolean startPay(String orderInfo, Handler handler, Activity activity, boolean usePlugin) {
        if (paying) {
            return false;
        }
        paying = true;
        this.activity = activity;
        context = activity.getApplicationContext();
        // The service is bound only while alixPay is null, so usePlugin chooses the package only
        // for that first bind; later calls reuse whatever service is held.
        if (alixPay == null) {
            Intent intent = new Intent(IAlixPay.class.getName());
            intent.setPackage(usePlugin ? "com.alipay.android.app" : "com.eg.android.AlipayGphone");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        // The payment thread starts right away and does not wait for the bind to complete.
        new Thread(new PayTask(this, orderInfo, handler)).start();
        return true;
    }
}
