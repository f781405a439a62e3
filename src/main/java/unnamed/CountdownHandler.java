/*
 * Passes countdown ticks to the registration screen. A message with what 0 carries an Integer
 * count, which is unboxed and passed to updateCodeButton with true; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cyroza.game.sdk.ui.RegisterActivity;

public final class CountdownHandler extends Handler {
    final RegisterActivity activity;

    public CountdownHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.updateCodeButton(((Integer) msg.obj).intValue(), true);
            break;
        default:
            break;
        }
    }
}
