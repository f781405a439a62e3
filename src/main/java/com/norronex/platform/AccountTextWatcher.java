/*
 * Keeps the dialog's password field matched to the typed account. An exact match in the dialog's
 * history fills its saved password, and any other text clears the field.
 */
package com.norronex.platform;

import android.text.Editable;
import android.text.TextWatcher;

import com.norronex.sdk.model.HistoryAccount;

/**
 * 帐号改动时,历史帐号带出其密码,否则清空密码
 */
final class AccountTextWatcher implements TextWatcher {
    final LoginDialogFragment dialog;

    AccountTextWatcher(LoginDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String secret = "";
        // With no history the password is always cleared.
        if (dialog.historyAccounts != null) {
            for (HistoryAccount account : dialog.historyAccounts) {
                // The match is exact and case-sensitive; with duplicate names the last one wins,
                // since the loop does not stop at the first.
                if (s.toString().equals(account.Account_Name)) {
                    secret = account.Account_Secret;
                }
            }
        }
        dialog.passwordEdit.setText(secret);
    }
}
