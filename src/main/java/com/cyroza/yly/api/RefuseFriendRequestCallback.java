/*
 * Parses the reply to a users_refuseFriendRequest request and passes that field's value to the
 * caller unchanged, or -9998 when the reply parses to null.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class RefuseFriendRequestCallback implements Callback<String> {
	final ResultCallback callback;

	RefuseFriendRequestCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null) {
				callback.onResult(-9998);
			} else {
				callback.onResult(responseModel.users_refuseFriendRequest);
			}
		} catch (Exception e) {
			callback.onResult(-9999);
		}
	}

	@Override
	public void onFailure(int errorno) {
		// Whatever errorno the client reports, the caller sees -9999, the same value a parse
		// exception in onSuccess gives.
		callback.onResult(-9999);
	}
}
