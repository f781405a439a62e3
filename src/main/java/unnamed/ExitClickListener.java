/*
 * Handles the exit button in the long-press dialog. It closes the dialog, then asks the SDK to log
 * out the account at the given position using its profile id and access token plus the adapter's
 * app parameters. The result goes to an ExitListener that carries the same position. Rejected
 * arguments are only logged.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.cyroza.game.sdk.StartIntent;
import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;

final class ExitClickListener implements View.OnClickListener {

    private final int position;

    final AccountListAdapter.AccountItemLongClickListener longClickListener;
    ExitClickListener(AccountListAdapter.AccountItemLongClickListener accountItemLongClickListener, int position) {
        this.longClickListener = accountItemLongClickListener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is cancelled first, so it closes whether or not the SDK call is accepted.
        longClickListener.adapter.dialog.cancel();
        try {
            StartIntent.getExitIntent((Activity)longClickListener.adapter.context, new ExitListener(this, position), longClickListener.adapter.version, longClickListener.adapter.appId, longClickListener.adapter.partnerId, longClickListener.adapter.privatePartnerKey, longClickListener.adapter.serverId, longClickListener.adapter.accounts.get(position).profileId, longClickListener.adapter.accounts.get(position).accessToken);
        } catch (GomeIllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
