/*
 * Delivers countdown ticks to the payment-password screen on this handler's thread. A message with
 * what 0 must carry an Integer, which is passed to updateCountdown; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cyroza.game.sdk.ui.ModifyPaymentPasswordActivity;

public final class ModifyPaymentPasswordHandler extends Handler {
    final ModifyPaymentPasswordActivity activity;

    public ModifyPaymentPasswordHandler(ModifyPaymentPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.updateCountdown((Integer) msg.obj);
            break;
        default:
            break;
        }
    }
}
