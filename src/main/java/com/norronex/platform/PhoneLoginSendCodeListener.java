/*
 * Handles taps on PhoneLoginDialog's send-code button: an empty or malformed phone only shows a
 * toast, otherwise the button is disabled and greyed and BasePlatform.sendRegistCode is asked for
 * a login code.
 */
package com.norronex.platform;

import android.graphics.Color;
import android.view.View;

import com.norronex.platform.Constants.VerifyPhoneType;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

class PhoneLoginSendCodeListener implements View.OnClickListener {
    final PhoneLoginDialog owner;

    PhoneLoginSendCodeListener(PhoneLoginDialog pd) {
        this.owner = pd;
    }

    @Override
    public void onClick(View view) {
        String phone = this.owner.phoneInput.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(this.owner.fragmentAct, "手机号不能为空");
        } else if (StringUtil.isPhoneNumber(phone)) {
            // The button is re-enabled only by SendCodeCountdownTask, which
            // PhoneLoginSendCodeCallback posts on both success and error.
            this.owner.sendCodeButton.setEnabled(false);
            this.owner.sendCodeButton.setBackgroundColor(Color.GRAY);
            BasePlatform.sendRegistCode(this.owner.fragmentAct, phone, VerifyPhoneType.VERIFYPHONE_LOGIN, new PhoneLoginSendCodeCallback(this));
        } else {
            ToastUtil.showToast(this.owner.fragmentAct, "手机号码有错误");
        }
    }
}
