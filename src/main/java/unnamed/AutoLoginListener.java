/*
 * Receives the SDK auto-login result for the account tapped in AccountListAdapter. It closes the
 * adapter's loading dialog and, if a switch listener was given, passes it the success flag, the
 * message, the fail code and the adapter's selected index.
 */
package unnamed;

import com.cyroza.game.sdk.server.AutoLoginServer;

final class AutoLoginListener implements AutoLoginServer.OnAutoLoginListener {
    final AccountListAdapter.AccountItemClickListener itemClickListener;

    AutoLoginListener(AccountListAdapter.AccountItemClickListener accountItemClickListener) {
        this.itemClickListener = accountItemClickListener;
    }

    @Override
    public final void autoLogin(boolean success, String message, String failCode) {
        if (itemClickListener.adapter.loadingDialog != null && itemClickListener.adapter.loadingDialog.isShowing()) {
            itemClickListener.adapter.loadingDialog.dismiss();
        }
        if (itemClickListener.adapter.listener != null) {
            itemClickListener.adapter.listener.onSwitchResult(success, message, itemClickListener.adapter.selectedIndex, failCode);
        }
    }
}
