/*
 * Handles the server reply to the phone-bind request sent by PhoneBindSubmitListener, and reaches
 * the dialog fragment through that listener. Both outcomes reset the send-code countdown and
 * report to the fragment's OnPhoneBindListener with its shared resultIntent and uiType. On success
 * the user is also marked as bound and saved back to the session.
 */
package com.norronex.platform;

import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback implements Callback<String> {
	final PhoneBindSubmitListener parent;
	
	BindPhoneCallback(PhoneBindSubmitListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(String data) {
		JSONObject result;
		try {
			result = new JSONObject(data);
			// A reply without the users_bindPhone key is ignored, so the countdown keeps running
			// and the listener is not called.
			if (result != null && result.has("users_bindPhone")) {
				parent.fragment.countdown = 0;
				// Removing queued copies before posting means only one instance of the runnable is
				// pending.
				parent.fragment.handler.removeCallbacks(parent.fragment.countdownRunnable);
				parent.fragment.handler.post(parent.fragment.countdownRunnable);
				int code = result.getJSONObject("users_bindPhone").getInt("code");
				if (1 == code) {
					ToastUtil.showToast(parent.fragment.fragmentAct, "成功绑定手机");
					// The flag is set before serialising, so the saved session and the returned
					// intent both carry bindPhone as true.
					parent.user.bindPhone = true;
					String userJson = UserJsonUtil.toJson(parent.user);
					UserSession.saveUser(userJson);
					parent.fragment.resultIntent.putExtra("userInfo", userJson);
					parent.fragment.listener.onBindSuccess(parent.fragment.resultIntent, parent.fragment.uiType);
				} else {
					String errMsg = result.getJSONObject("users_bindPhone").getString("msg");
					ToastUtil.showToast(parent.fragment.fragmentAct, errMsg);
					parent.fragment.listener.onBindFailure(parent.fragment.resultIntent, parent.fragment.uiType);
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the dialog receives no outcome.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int errorCode) {
		parent.fragment.countdown = 0;
		parent.fragment.handler.removeCallbacks(parent.fragment.countdownRunnable);
		parent.fragment.handler.post(parent.fragment.countdownRunnable);
		ToastUtil.showToast(parent.fragment.fragmentAct, "出现异常,绑定手机错误");
		parent.fragment.listener.onBindFailure(parent.fragment.resultIntent, parent.fragment.uiType);
	}
}
