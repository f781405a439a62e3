/*
 * Intercepts the Back key on the login dialog and passes it to the host's OnLoginListener.onBack.
 * The dialog's own Back handling does not get those events.
 */
package com.norronex.platform;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
  final LoginDialogFragment dialog;

  BackKeyListener(LoginDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Fires on every Back event that is not ACTION_UP, so on the press and on any auto-repeats,
    // and returns true to consume each one.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
      this.dialog.listener.onBack();
      return true;
    }
    return false;
  }
}
