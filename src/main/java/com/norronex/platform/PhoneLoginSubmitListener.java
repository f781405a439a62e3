/*
 * Validates PhoneLoginDialog's phone and code on submit and starts the login when the code matches
 * the one saved at send time. Checks run in order: phone present, phone format, code present,
 * stored phone equal, hashed code equal, code within its validity window; each failure shows one
 * toast and stops. On success the dialog's loginByPhone chooses the request. When true,
 * users_loginByPhone is posted through ApiClient with PhoneLoginResponseHandler; when false,
 * BasePlatform.signInByPhone is called with PhoneSignInResponseHandler.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.runtime.QLCXRuntime;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.CalendarUtils;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import java.util.HashMap;

class PhoneLoginSubmitListener implements View.OnClickListener {
    final PhoneLoginDialog owner;

    PhoneLoginSubmitListener(PhoneLoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        String inputCode = this.owner.codeInput.getText().toString().trim();
        String phone = this.owner.phoneInput.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(this.owner.fragmentAct, "请输入手机号");
        } else if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(this.owner.fragmentAct, "请输入正确的手机号");
        } else if (StringUtil.isEmpty(inputCode)) {
            ToastUtil.showToast(this.owner.fragmentAct, "请填写验证码");
        } else {
            // The typed code is compared in the form QLCXRuntime.MD5 returns, while the plain
            // inputCode is what the request carries.
            String code = QLCXRuntime.MD5(inputCode);
            String confirm_code = PrefsStore.getString("confirm_code", "");
            String phone_number = PrefsStore.getString("phone_number", "");
            String send_time = PrefsStore.getString("confirm_code_send_time", "");
            // An absent validity key gives "0"; the stored value must be an integer string, since
            // parseInt throws otherwise.
            int con_code_valid_time = Integer.parseInt(PrefsStore.getString("confirm_code_valid_time", "0"));
            if (!phone.equals(phone_number)) {
                ToastUtil.showToast(this.owner.fragmentAct, "验证手机号不匹配");
            } else if (code.equals(confirm_code)) {
                // isWithinValidTime gets the saved send time and the validity period; a correct
                // code past that window shows the expired toast and leaves the stored data in
                // place, because removal happens only in the else branch.
                if (!CalendarUtils.isWithinValidTime(send_time, con_code_valid_time)) {
                    ToastUtil.showToast(this.owner.fragmentAct, "验证码失效，请再次发送");
                } else {
                    if (this.owner.loginByPhone) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("users_loginByPhone", ApiParams.buildLoginByPhone(phone_number, inputCode));
                        ApiClient.getInstance().post(this.owner.fragmentAct, params, new PhoneLoginResponseHandler(this));
                    } else {
                        BasePlatform.signInByPhone(this.owner.fragmentAct, phone_number, inputCode, new PhoneSignInResponseHandler(this));
                    }
                    // The saved phone, code, validity and send time are removed as soon as the
                    // request starts, so each code can be submitted once; a second tap then fails
                    // the phone comparison against the empty default.
                    PrefsStore.remove("phone_number");
                    PrefsStore.remove("confirm_code");
                    PrefsStore.remove("confirm_code_valid_time");
                    PrefsStore.remove("confirm_code_send_time");
                }
            } else {
                ToastUtil.showToast(this.owner.fragmentAct, "验证码错误，请重试");
            }
        }
    }
}
