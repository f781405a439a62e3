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
      if ((response != null) && (response.length() > 0)) {
        JSONObject requestObj = new JSONObject(response);
        if ((requestObj != null) && (requestObj.has("users_login")))
        {
          if (requestObj.getJSONObject("users_login").has("code")) {
            String msg = requestObj.getJSONObject("users_login").getString("msg");
            ToastUtil.showToast(this.owner.dialog.fragmentAct, msg);
          }
          else {
            UserSession.saveUser(requestObj.getString("users_login"));
            MYLYUser userInfo = UserSession.getCurrentUser();
            if (userInfo != null) {
              HistoryAccount motherUser = new HistoryAccount();
              motherUser.Account_ID = userInfo.id;
              motherUser.Account_Name = this.accountName;
              motherUser.Account_Secret = this.password;
              motherUser.State = userInfo.status;
              motherUser.Logined_App = SdkInfo.getAppId();
              if ((this.owner.dialog.historyAccounts == null) || (this.owner.dialog.historyAccounts.isEmpty())) {
                this.owner.dialog.historyAccounts = new ArrayList();
                this.owner.dialog.historyAccounts.add(motherUser);
                this.owner.dialog.sdkHelper.saveAccount(motherUser);
              } else if (!this.owner.dialog.historyAccounts.contains(motherUser)) {
                this.owner.dialog.historyAccounts.add(motherUser);
                this.owner.dialog.sdkHelper.saveAccount(motherUser);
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
    ToastUtil.showToast(this.owner.dialog.fragmentAct, "程序错误");
  }
}
