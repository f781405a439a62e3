package com.cyroza.yly.api;

import com.cyroza.yly.YLYApp;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Adapts a raw response string for users_userInfo into a ResultCallback result: -9998 when parsing
 * yields null or no user, -9999 when the transport fails.
 */
final class UserInfoCallback implements Callback<String> {
	final ResultCallback callback;

	UserInfoCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
		if (responseModel != null && responseModel.users_userInfo != null) {
			// The avatar is saved before the caller is notified.
			GameHelper.saveAvatar(YLYApp.getInstance(), responseModel.users_userInfo.avatar);
			callback.onResult(responseModel);
		} else {
			callback.onResult(-9998);
		}
	}

	@Override
	public void onFailure(int errorno) {
		callback.onResult(-9999);
	}

}
