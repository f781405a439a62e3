/*
 * Handles the reply to BasePlatform.signIn started by RegistSubmitListener. On success the reply
 * string becomes the account name and is combined with the current session user and the password
 * kept from the form into a HistoryAccount. That account is added to the dialog's history list and
 * saved through sdkHelper when new. A user with a bound phone is reported to the activity;
 * otherwise the fragment activity opens the phone-binding screen for that account.
 */
package com.norronex.platform;

import android.content.Intent;

import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.HistoryAccount;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

import java.util.ArrayList;

class RegistResponseHandler implements Callback<String>{
    final RegistSubmitListener owner;
    final String accountSecret;

    RegistResponseHandler(RegistSubmitListener listener, String accountSecret) {
        this.owner = listener;
        this.accountSecret = accountSecret;
    }

    @Override
    public void onSuccess(String response) {
        // The success toast is shown before any check, so it also appears when the user or account
        // name is missing and nothing else happens.
        ToastUtil.showToast(this.owner.owner.fragmentAct, "注册成功");
        MYLYUser user = UserSession.getCurrentUser();
        if (user != null && !StringUtil.isEmpty(response)) {
            HistoryAccount historyAccount = new HistoryAccount();
            historyAccount.Account_ID = user.id;
            historyAccount.Account_Name = response;
            // The password kept by RegistSubmitListener is stored as the account secret.
            historyAccount.Account_Secret = this.accountSecret;
            historyAccount.State = user.status;
            historyAccount.Logined_App = SdkInfo.getAppId();
            // A null or empty list is replaced by a new one holding just this account; otherwise
            // duplicates are skipped by List.contains, which depends on HistoryAccount's equals.
            if (this.owner.owner.historyAccounts == null || this.owner.owner.historyAccounts.isEmpty()) {
                this.owner.owner.historyAccounts = new ArrayList<>();
                this.owner.owner.historyAccounts.add(historyAccount);
                this.owner.owner.sdkHelper.saveAccount(historyAccount);
            } else if (!this.owner.owner.historyAccounts.contains(historyAccount)) {
                this.owner.owner.historyAccounts.add(historyAccount);
                this.owner.owner.sdkHelper.saveAccount(historyAccount);
            }
            // bindPhone decides the next step: true ends the flow through onRegistSuccess with the
            // user JSON, false hands the account and the dialog's uiType to openPhoneBind.
            if (user.bindPhone) {
                Intent intent = new Intent();
                intent.putExtra("userInfo", UserJsonUtil.toJson(user));
                this.owner.owner.listener.onRegistSuccess(intent);
            } else {
                this.owner.owner.fragmentAct.openPhoneBind(historyAccount, this.owner.owner.uiType);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        ToastUtil.showToast(this.owner.owner.fragmentAct, "注册失败");
    }
}
