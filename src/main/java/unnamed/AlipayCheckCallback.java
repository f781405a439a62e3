/*
 * Decides whether a remote payment starts after the installer reports back. A null result starts
 * payment at once with false. A non-null result first has the installer check for the payment
 * service package, and payment starts with true only when that package is already installed.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * AlipayCheckCallback
 */
public final class AlipayCheckCallback implements AlipayInstaller.Callback {
    final PaymentHost host;
    private final AlipayInstaller installer;
    private final RemotePayService paymentStarter;
    private final String payload;
    private final Handler handler;
    private final Activity activity;

    public AlipayCheckCallback(PaymentHost host, AlipayInstaller installer,
            RemotePayService starter, String payload, Handler handler,
            Activity activity) {
        this.host = host;
        this.installer = installer;
        paymentStarter = starter;
        this.payload = payload;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        if (result != null) {
            // When the package is missing, checkAndInstall returns false and starts its own
            // download and install-prompt flow, so no payment is started from here.
            if (installer.checkAndInstall("com.alipay.android.app")) {
                paymentStarter.startPay(payload, handler, activity, true);
            }
        } else {
            paymentStarter.startPay(payload, handler, activity, false);
        }
    }
}
