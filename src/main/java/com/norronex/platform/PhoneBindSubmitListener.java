/*
 * Checks the phone and code typed into PhoneBindFragment against the values saved in PrefsStore
 * when a code was sent. If all checks pass, it sends the bind request, with BindPhoneCallback
 * handling the reply. Each failed check shows a toast and returns without a request.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.runtime.QLCXRuntime;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.CalendarUtils;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import java.util.HashMap;

class PhoneBindSubmitListener implements View.OnClickListener {
	final PhoneBindFragment fragment;
	final MYLYUser user;
	
	PhoneBindSubmitListener(PhoneBindFragment fragment, MYLYUser user) {
		this.fragment = fragment;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		// Both inputs are trimmed here, unlike the phone check in SendCodeClickListener.
		String phone = fragment.phoneInput.getText().toString().trim();
		String code = fragment.codeInput.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			ToastUtil.showToast(fragment.fragmentAct, "请输入手机号");
			return;
		}
		if (!StringUtil.isPhoneNumber(phone)) {
			ToastUtil.showToast(fragment.fragmentAct, "请输入正确的手机号");
			return;
		}
		if (StringUtil.isEmpty(code)) {
			ToastUtil.showToast(fragment.fragmentAct, "请填写验证码");
			return;
		}
		
		// 验证验证码 	1.参数合法性过滤
		String input_MD5Code = QLCXRuntime.MD5(code);
		String saved_MD5Code = PrefsStore.getString("confirm_code", "");
		String saved_phone = PrefsStore.getString("phone_number", "");
		String confirm_code_send_time = PrefsStore.getString("confirm_code_send_time", "");
		// A missing valid time defaults to "0". A stored value that is not an integer makes
		// parseInt throw out of the click handler.
		int confirm_code_valid_time = Integer.parseInt(PrefsStore.getString("confirm_code_valid_time", "0"));
		if (!phone.equals(saved_phone)) {//判断手机是否一致
			ToastUtil.showToast(fragment.fragmentAct, "验证手机号不匹配");
			return;
		}
		// Only the MD5 of the typed code is compared with the stored value, while the request
		// below sends the raw typed code.
		if (!input_MD5Code.equals(saved_MD5Code)) {//判断验证码是否一致
			ToastUtil.showToast(fragment.fragmentAct, "验证码错误，请重试");
			return;
		}
		// Expiry is checked last, from the saved send time and valid time as CalendarUtils
		// interprets them.
		if (!CalendarUtils.isWithinValidTime(confirm_code_send_time, confirm_code_valid_time)) {//判断验证码是否在有效期
			ToastUtil.showToast(fragment.fragmentAct, "验证码失效，请再次发送");
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// saved_phone equals the typed phone at this point, because a mismatch returned earlier.
		params.put("users_bindPhone", ApiParams.bindPhoneParams(user.id, saved_phone, code));
		ApiClient.getInstance().request(fragment.fragmentAct, params, new BindPhoneCallback(this));
		
		//清除存储的手机号和验证码
		PrefsStore.remove("phone_number");
		PrefsStore.remove("confirm_code");
		PrefsStore.remove("confirm_code_valid_time");
		PrefsStore.remove("confirm_code_send_time");
	}
}
