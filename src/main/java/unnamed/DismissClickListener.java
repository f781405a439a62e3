/*
 * Closes the dialog and then posts a message with what 6099 to the given handler, so the code that
 * owns that handler decides what happens next.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * DismissClickListener
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    final PaymentHost host;
    private final Handler handler;

    public DismissClickListener(PaymentHost host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        Message message = new Message();
        message.what = 6099;
        // The message is queued and is handled after onClick returns, on the handler's looper
        // thread.
        handler.sendMessage(message);
    }
}
