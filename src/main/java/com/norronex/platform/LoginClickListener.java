/*
 * Checks the typed account name and password when the login button is tapped. If both pass, it
 * posts a users_login request and LoginResponseCallback handles the reply. A failed check only
 * shows a toast.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.sdk.ApiClient;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.ClickUtil;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import java.util.HashMap;

class LoginClickListener
  implements View.OnClickListener
{
  final LoginDialogFragment dialog;

  LoginClickListener(LoginDialogFragment dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    // ClickUtil drops a tap it judges a fast double click, so that tap sends no request at all.
    if (!ClickUtil.isFastDoubleClick()) {
      String accountName = this.dialog.accountNameEdit.getText().toString();
      String accountPwd = this.dialog.passwordEdit.getText().toString();
      // Checks run in a fixed order: empty name, then empty password, then password format. Only
      // the first failure is reported.
      if (StringUtil.isEmpty(accountName))
        ToastUtil.showToast(this.dialog.fragmentAct, "账号不能为空");
      else if (StringUtil.isEmpty(accountPwd))
        ToastUtil.showToast(this.dialog.fragmentAct, "密码不能为空");
      else if (!StringUtil.isPasswordValid(accountPwd)) {
        ToastUtil.showToast(this.dialog.fragmentAct, "密码要求6～20位之间");
      }
      else {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("users_login", ApiParams.buildLoginParams(accountName, accountPwd));

        // The entered name and password travel with the callback so that a successful login can
        // add them to the history list.
        ApiClient.getInstance().postRequest(this.dialog.fragmentAct, paramMap,
          new LoginResponseCallback(this, accountName, accountPwd));
      }
    }
  }
}
