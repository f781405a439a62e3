/*
 * When a saved account is picked from the history list, this collapses the list and fills the
 * login fields with that account's name and stored secret.
 */
package com.norronex.platform;

import com.norronex.sdk.adapter.AccountAdapter;
import com.norronex.sdk.model.HistoryAccount;

class HistoryAccountSelectListener implements AccountAdapter.OnAccountSelectListener {
  final LoginDialogFragment dialog;

  HistoryAccountSelectListener(LoginDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAccountSelected(HistoryAccount selectedAccount) {
    // A null selection is ignored, so the list stays open and the fields are unchanged.
    if (selectedAccount != null) {
      // 关闭列表弹窗
      LoginDialogFragment.accessToggleHistoryList(this.dialog, this.dialog.fragmentAct);

      this.dialog.accountNameEdit.setText(selectedAccount.Account_Name);
      this.dialog.passwordEdit.setText(selectedAccount.Account_Secret);
    }
  }
}
