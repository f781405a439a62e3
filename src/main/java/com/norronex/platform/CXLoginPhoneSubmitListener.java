/*
 * Validates the phone-login form of CXLoginAct when its submit button is clicked and, if the
 * entered code matches the one saved when it was sent, starts the login. The checks run in a fixed
 * order: phone present, phone format, code present, then the stored phone, the hashed code and the
 * validity window read from PrefsStore. The activity's loginByPhone flag, set by the send-code
 * callback, decides the next step. It either posts a users_loginByPhone request or calls
 * BasePlatform.signInByPhone, and in both cases the stored code data is cleared right after.
 */
package com.norronex.platform;

import android.view.View;
import android.widget.EditText;

import com.norronex.runtime.QLCXRuntime;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.CalendarUtils;
import com.norronex.sdk.util.KeyboardUtil;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.widgets.QLClearEditText;

import java.util.HashMap;

class CXLoginPhoneSubmitListener implements View.OnClickListener{
    final CXLoginAct activity;
    final EditText phoneInput;
    final QLClearEditText codeInput;

    CXLoginPhoneSubmitListener(CXLoginAct activity, EditText phoneInput, QLClearEditText codeInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
    }


    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so a phone typed with surrounding spaces still passes the
        // format check and the comparison with the saved number.
        String inputPhone = this.phoneInput.getText().toString().trim();
        String inputCode = this.codeInput.getText().toString().trim();
        if (StringUtil.isEmpty(inputPhone)) {
            ToastUtil.showToast(this.activity, "请输入手机号");
        } else if (!StringUtil.isPhoneNumber(inputPhone)) {
            ToastUtil.showToast(this.activity, "请输入正确的手机号");
        } else if (StringUtil.isEmpty(inputCode)) {
            ToastUtil.showToast(this.activity, "请填写验证码");
        } else {
            // The typed code is compared in the form QLCXRuntime.MD5 returns, so the stored
            // confirm_code must be in that same form; the plain inputCode is what the request
            // carries.
            String confirmString = QLCXRuntime.MD5(inputCode);
            String savedConfirmCode = PrefsStore.getString("confirm_code", "");//获取confirm_code信息,失败获取""
            String savePhone = PrefsStore.getString("phone_number", "");
            String saveTime = PrefsStore.getString("confirm_code_send_time", "");
            // The validity time is kept as a string; an absent key falls back to "0", and the
            // stored value must be an integer string because parseInt throws NumberFormatException
            // otherwise.
            int savedVaild = Integer.parseInt(PrefsStore.getString("confirm_code_valid_time", "0"));
            // The phone must equal the number saved when the code was sent; after a successful
            // submit that key is removed, so a second tap compares against the empty default and
            // shows the mismatch toast.
            if (!inputPhone.equals(savePhone)) {
                ToastUtil.showToast(this.activity, "验证手机号不匹配");
            } else if (confirmString.equals(savedConfirmCode)) {
                if (!CalendarUtils.isWithinValidTime(saveTime, savedVaild)) {
                    ToastUtil.showToast(this.activity, "验证码失效，请再次发送");
                } else {
                    KeyboardUtil.hideKeyboard(this.activity, this.phoneInput.getWindowToken());// phoneInput
                    KeyboardUtil.hideKeyboard(this.activity, this.activity.sendCodeButton.getWindowToken());// sendCodeButton
                    if (this.activity.loginByPhone) {
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("users_loginByPhone", ApiParams.buildLoginByPhone(savePhone, inputCode));
                        ApiClient.getInstance().post(this.activity, paramMap, new PhoneLoginCallback(this));
                    } else {
                        BasePlatform.signInByPhone(this.activity, savePhone, inputCode, new PhoneSignInCallback(this));
                    }
                    // Removing the four keys makes each code single-use; this runs as soon as the
                    // request is started, before any response arrives, so a failed login needs a
                    // newly sent code.
                    PrefsStore.remove("phone_number");
                    PrefsStore.remove("confirm_code");
                    PrefsStore.remove("confirm_code_valid_time");
                    PrefsStore.remove("confirm_code_send_time");
                }
            } else {
                ToastUtil.showToast(this.activity, "验证码错误，请重试");
            }
        }
    }
}
