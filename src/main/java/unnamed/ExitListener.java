/*
 * Receives the SDK logout result for one account. On success it shows a confirmation toast and
 * starts ExitAccountTask to delete the account locally. On failure it shows the message in a toast
 * and leaves the account in place. In both cases the message is stored in resultIntent.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.cyroza.game.sdk.server.ExitServer;

final class ExitListener implements ExitServer.OnExitListener {
    final ExitClickListener clickListener;

    Intent resultIntent;

    private final int position;
    ExitListener(ExitClickListener exitClickListener, int position) {
        this.clickListener = exitClickListener;
        this.position = position;
        resultIntent = new Intent();
    }

    @Override
    public final void exit(boolean success, String msg) {
        if (success) {

            resultIntent.putExtra("message", msg);
            Toast.makeText(clickListener.longClickListener.adapter.context, "成功退出账号", Toast.LENGTH_LONG).show();
            (new ExitAccountTask(this, position)).execute();
        } else {
            Toast.makeText(clickListener.longClickListener.adapter.context, "退出失败" + msg, Toast.LENGTH_LONG).show();
            resultIntent.putExtra("message", msg);
        }

    }
}
