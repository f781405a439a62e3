/*
 * Turns the reply into a boolean. The result is true only when users_isUserFavGameGuide equals 1;
 * it is false for 0, 2 or any other value, and also for a null parse.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class IsFavGameGuideCallback implements Callback<String> {
	final ResultCallback callback;

	IsFavGameGuideCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null || responseModel.users_isUserFavGameGuide != 1) {
				callback.onResult(false);
			} else {
				callback.onResult(true);
			}
		} catch (Exception e) {
			// Errors leave the boolean path: an exception, or a failed request in onFailure,
			// reports the int -9999 instead.
			callback.onResult(-9999);
		}
	}

	@Override
	public void onFailure(int errorno) {
		callback.onResult(-9999);
	}

}
