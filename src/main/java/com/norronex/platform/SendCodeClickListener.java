/*
 * Send-code button handler. It checks the typed phone, untrimmed, and if the phone passes,
 * disables and greys the button. It then asks BasePlatform to send a bind-type code, with
 * SendCodeCallback handling the reply.
 */
package com.norronex.platform;

import android.graphics.Color;
import android.view.View;

import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

class SendCodeClickListener implements View.OnClickListener {
	final PhoneBindFragment fragment;
	
	SendCodeClickListener(PhoneBindFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String phoneInputStr = fragment.phoneInput.getText().toString();
		if (StringUtil.isEmpty(phoneInputStr)) {
			ToastUtil.showToast(fragment.fragmentAct, "请输入手机号");
			return;
		} else if (!StringUtil.isPhoneNumber(phoneInputStr)) {
			ToastUtil.showToast(fragment.fragmentAct, "请输入正确的手机号");
			return;
		} else {
			// The button is disabled before the request so repeat taps cannot send again. Nothing
			// in this listener re-enables it.
			fragment.sendCodeButton.setEnabled(false);
			fragment.sendCodeButton.setBackgroundColor(Color.GRAY);
			BasePlatform.sendLoginCode(fragment.fragmentAct, phoneInputStr, Constants.VerifyPhoneType.VERIFYPHONE_BIND, new SendCodeCallback(this));
		}
	}
}
