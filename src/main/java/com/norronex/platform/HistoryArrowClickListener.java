/*
 * Toggles the floating history-account list when the arrow is tapped.
 */
package com.norronex.platform;

import android.view.View;

class HistoryArrowClickListener
  implements View.OnClickListener
{
  final LoginDialogFragment dialog;

  HistoryArrowClickListener(LoginDialogFragment dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    // With a null or empty history list the tap does nothing, so the list is never opened empty.
    if ((this.dialog.historyAccounts != null) && (this.dialog.historyAccounts.size() > 0))
      LoginDialogFragment.accessToggleHistoryList(this.dialog, this.dialog.fragmentAct);
  }
}
