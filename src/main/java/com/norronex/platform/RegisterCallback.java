/*
 * Finishes a registration from CXLoginAct. onSuccess receives the account name, reads the already
 * stored user from UserSession, and adds the account with the remembered secret to the activity's
 * list and store. It then either opens the phone-binding dialog or completes the login.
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

class RegisterCallback implements Callback<String> {
    final CXLoginAct activity;
    final String accountSecret;

    RegisterCallback(CXLoginAct activity, String accountSecret) {
        this.activity = activity;
        this.accountSecret = accountSecret;
    }

    @Override
    public void onSuccess(String accountName) {
        ToastUtil.showToast(activity, "注册成功");
        MYLYUser currUser = UserSession.getCurrentUser();
        // Without a current user, or with an empty name, only the success toast appears; nothing
        // is saved and the activity stays open.
        if (currUser != null && !StringUtil.isEmpty(accountName)) {
            HistoryAccount account = new HistoryAccount();
            account.Account_ID = currUser.id;
            account.Account_Name = accountName;
            account.Account_Secret = accountSecret;
            account.State = currUser.status;
            account.Logined_App = SdkInfo.getAppId();

            // The same rule applies as after a password login: a null or empty list is replaced,
            // and otherwise the equals-based contains keeps the same account from being saved
            // twice.
            if (activity.accountList == null || activity.accountList.isEmpty()) {
                activity.accountList = new ArrayList<>();
                activity.accountList.add(account);
                activity.accountStore.saveAccount(account);
            } else {
                if (!activity.accountList.contains(account)) {
                    activity.accountList.add(account);
                    activity.accountStore.saveAccount(account);
                }
            }
            // An account without a bound phone goes to QLFragmentAct's phone-bind dialog, and that
            // fragment type's value doubles as the request code.
            if (!currUser.bindPhone) {
                Intent intent = new Intent(activity, QLFragmentAct.class);
                intent.putExtra("Account", account);
                intent.putExtra("ENUM_UITYPE", Constants.UiType.UITYPE_STANDARD.getValue());
                intent.putExtra("FRAGMENT_TYPE", Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
                activity.startActivityForResult(intent, Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
            } else {
                Intent intent = new Intent();
                intent.putExtra("userInfo", UserJsonUtil.toJson(currUser));
                // Code 10001 takes the same login branch of handleActivityResult as 10000 and is
                // also the result code returned to the caller.
                QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, intent, activity);
            }
        }

    }

    @Override
    public void onFailure(int errorCode) {
        ToastUtil.showToast(activity, "注册失败");
    }
}
