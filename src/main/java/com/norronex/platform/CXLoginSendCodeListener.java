/*
 * Handles taps on CXLoginAct's send-code button: an empty or malformed phone shows a toast,
 * otherwise the button is disabled and greyed, focus moves to the code field, and
 * BasePlatform.sendRegistCode is asked for a login code with CXLoginSendCodeCallback receiving the
 * result.
 */
package com.norronex.platform;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.norronex.platform.Constants.VerifyPhoneType;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.widgets.QLClearEditText;

class CXLoginSendCodeListener implements View.OnClickListener {
    final CXLoginAct activity;
    final EditText phoneInput;
    final QLClearEditText codeInput;

    CXLoginSendCodeListener(CXLoginAct activity, EditText phoneInput, QLClearEditText codeInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View view) {
        // Unlike the submit handler, the number is not trimmed here, so surrounding spaces reach
        // isPhoneNumber as typed.
        String phone = this.phoneInput.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(this.activity, "手机号不能为空");
        } else if (StringUtil.isPhoneNumber(phone)) {
            // The button stays disabled until the countdown task posted by the callback reaches
            // zero, which blocks repeated requests while one is pending.
            this.activity.sendCodeButton.setEnabled(false);
            this.activity.sendCodeButton.setBackgroundColor(Color.GRAY);
            this.codeInput.requestFocus();
            BasePlatform.sendRegistCode(this.activity, phone, VerifyPhoneType.VERIFYPHONE_LOGIN, new CXLoginSendCodeCallback(this));
        } else {
            ToastUtil.showToast(this.activity, "手机号码有错误");
        }
    }
}
