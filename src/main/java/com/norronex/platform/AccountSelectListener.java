/*
 * When a history account is picked from the adapter, this copies its name and secret into the
 * owning login activity's fields and refreshes its views. A null pick changes nothing.
 */
package com.norronex.platform;

import com.norronex.sdk.adapter.AccountAdapter;
import com.norronex.sdk.model.HistoryAccount;

class AccountSelectListener implements AccountAdapter.OnAccountSelectListener {

    final CXLoginAct owner;

    AccountSelectListener(CXLoginAct activity) {
        this.owner = activity;
    }

    @Override
    public void onAccountSelected(HistoryAccount account) {
        if (account != null) {
            this.owner.accountNameEdit.setText(account.Account_Name);
            this.owner.passwordEdit.setText(account.Account_Secret);
            owner.refreshViews();
        }
    }
}
