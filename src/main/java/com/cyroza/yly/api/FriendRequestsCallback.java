/*
 * Parses a reply holding users_findAllFriendRequest and hands that list to the caller. A null
 * parse, a missing list and an empty list all become -9998, so an empty page and a null parse look
 * alike.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class FriendRequestsCallback implements Callback<String> {
	final ResultCallback callback;

	FriendRequestsCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null || responseModel.users_findAllFriendRequest == null || responseModel.users_findAllFriendRequest.isEmpty()) {
				callback.onResult(-9998);
			} else {
				callback.onResult(responseModel.users_findAllFriendRequest);
			}
		} catch (Exception e) {
			// Both a parse exception here and a failed request in onFailure give -9999, whatever
			// errorno was.
			callback.onResult(-9999);
		}
	}

	@Override
	public void onFailure(int errorno) {
		callback.onResult(-9999);
	}

}
