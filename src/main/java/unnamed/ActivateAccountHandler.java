/*
 * Delivers countdown ticks to the activation screen on this handler's thread. A message with what
 * 0 carries an Integer that goes to updateCountdown, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cyroza.game.sdk.ui.ActivateAccountActivity;

public final class ActivateAccountHandler extends Handler {
    final ActivateAccountActivity activity;

    public ActivateAccountHandler(ActivateAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // msg.obj must be an Integer, or the cast throws ClassCastException.
            activity.updateCountdown((Integer) msg.obj);
            break;
        default:
            break;
        }
    }
}
