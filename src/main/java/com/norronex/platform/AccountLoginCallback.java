/*
 * Handles the server reply to an account-and-password login started from CXLoginAct. On success
 * the reply is stored in UserSession, the account is added to the activity's remembered-account
 * list and store, and the login is completed through QLCXPlatformManager.handleActivityResult with
 * result code 10000, which hands the user JSON to the pending login callback and closes the
 * activity. A reply carrying an error code only shows its message.
 */
package com.norronex.platform;

import android.content.Intent;

import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.HistoryAccount;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.KeyboardUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AccountLoginCallback implements Callback<String> {
    final CXLoginAct activity;
    /**
     * Name and secret as the user typed them; they are kept only to build the HistoryAccount saved
     * after a successful login.
     */
    final String accountName;
    final String accountSecret;

    AccountLoginCallback(CXLoginAct activity, String accountName, String accountSecret) {
        this.activity = activity;
        this.accountName = accountName;
        this.accountSecret = accountSecret;
    }

    @Override
    public void onSuccess(String resultData) {
        try {
            if (resultData != null && resultData.length() > 0) {
                JSONObject all = new JSONObject(resultData);
                if (all != null) {
                    if (all.has("users_login")) {
                        JSONObject dataJson = all.getJSONObject("users_login");
                        // A "code" key inside users_login marks a rejected login: the reply's
                        // "msg" is shown and no session is stored.
                        if (dataJson.has("code")) {
                            String msg = all.getJSONObject("users_login").getString("msg");
                            ToastUtil.showToast(activity, msg);
                        } else {
                            // The raw users_login JSON is stored first so that getCurrentUser on
                            // the next line can read the parsed user back.
                            UserSession.saveUser(all.getString("users_login"));
                            MYLYUser currUser = UserSession.getCurrentUser();
                            if (currUser != null) {
                                HistoryAccount account = new HistoryAccount();
                                account.Account_ID = currUser.id;
                                account.Account_Name = accountName;
                                account.Account_Secret = accountSecret;
                                account.State = currUser.status;
                                account.Logined_App = SdkInfo.getAppId();
                                // A null or empty list is replaced by a new one holding only this
                                // account. Otherwise contains, which relies on
                                // HistoryAccount.equals, keeps a repeated login from being added
                                // and saved twice.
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

                                String json = UserJsonUtil.toJson(currUser);
                                Intent intent = new Intent();
                                intent.putExtra("userInfo", json);
                                // Code 10000 takes the login branch of handleActivityResult, which
                                // reads the "userInfo" extra set just above.
                                QLCXPlatformManager.getInstance().handleActivityResult(0, 10000, intent, activity);
                                KeyboardUtil.hideKeyboard(activity, activity.inputView.getWindowToken());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the user sees no message and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        ToastUtil.showToast(activity, "出现错误,登录失败");
    }
}
