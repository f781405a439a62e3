/*
 * Handles the register button: an empty password or one rejected by StringUtil.isPasswordValid
 * shows a toast, otherwise BasePlatform.signIn is called and the raw password is handed to
 * RegistResponseHandler for the saved account.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

class RegistSubmitListener implements View.OnClickListener{
    final RegistDialog owner;

    RegistSubmitListener(RegistDialog dialog){
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // The password is not trimmed, so leading or trailing spaces are part of what
        // isPasswordValid checks and what is sent.
        String pwd = this.owner.pwdInput.getText().toString();
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showToast(this.owner.fragmentAct, "密码不能为空");
        } else if (StringUtil.isPasswordValid(pwd)) {
            BasePlatform.signIn(this.owner.fragmentAct, pwd, new RegistResponseHandler(this,pwd));
        } else {
            ToastUtil.showToast(this.owner.fragmentAct, "密码要求6～20位之间");
        }
    }
}
