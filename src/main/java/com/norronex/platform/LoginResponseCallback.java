/*
 * Handles the users_login reply. An object with a code field is an error, and its msg is shown as
 * a toast. Otherwise the user is stored in UserSession, the typed credentials are added to the
 * history list and saved through sdkHelper if they are new, and the host gets onLoginSuccess with
 * the user as JSON. Malformed JSON is only printed as a stack trace.
 */
package com.norronex.platform;

import android.content.Intent;

import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.model.HistoryAccount;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback
  implements Callback<String>
{
  final LoginClickListener owner;
  final String accountName;
  final String password;

  LoginResponseCallback(LoginClickListener owner, String accountName, String password)
  {
    this.owner = owner;
    this.accountName = accountName;
    this.password = password;
  }

  @Override
  public void onSuccess(String response) {
    try {
      // A null or empty response, or one without users_login, is ignored with no message to the
      // user.
      if ((response != null) && (response.length() > 0)) {
        JSONObject responseJson = new JSONObject(response);
        if ((responseJson != null) && (responseJson.has("users_login")))
        {
          // Any code key, whatever its value, marks failure, so a success payload must carry no
          // code field at all.
          if (responseJson.getJSONObject("users_login").has("code")) {
            String msg = responseJson.getJSONObject("users_login").getString("msg");
            ToastUtil.showToast(this.owner.dialog.fragmentAct, msg);
          }
          else {
            UserSession.saveUser(responseJson.getString("users_login"));
            // If the saved session gives back no user, nothing further happens and the host is
            // never told.
            MYLYUser userInfo = UserSession.getCurrentUser();
            if (userInfo != null) {
              HistoryAccount account = new HistoryAccount();
              account.Account_ID = userInfo.id;
              account.Account_Name = this.accountName;
              account.Account_Secret = this.password;
              account.State = userInfo.status;
              account.Logined_App = SdkInfo.getAppId();
              // With no history, a new list is started with this account. Otherwise the account is
              // added only when contains reports it absent, which depends on HistoryAccount's
              // equals.
              if ((this.owner.dialog.historyAccounts == null) || (this.owner.dialog.historyAccounts.isEmpty())) {
                this.owner.dialog.historyAccounts = new ArrayList();
                this.owner.dialog.historyAccounts.add(account);
                this.owner.dialog.sdkHelper.saveAccount(account);
              } else if (!this.owner.dialog.historyAccounts.contains(account)) {
                this.owner.dialog.historyAccounts.add(account);
                this.owner.dialog.sdkHelper.saveAccount(account);
              }
              Intent i = new Intent();
              i.putExtra("userInfo", UserJsonUtil.toJson(userInfo));
              this.owner.dialog.listener.onLoginSuccess(i);
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(int errorCode)
  {
    // Any request error shows a generic toast; the dialog stays open and the error code is not
    // used.
    ToastUtil.showToast(this.owner.dialog.fragmentAct, "程序错误");
  }
}
