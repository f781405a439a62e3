/*
 * Parses a reply holding users_findAllUserFriendFeeds and hands that list to the caller. Only a
 * null parse or a missing list gives -9998; unlike the other list callbacks here, an empty list is
 * forwarded as is.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class FriendFeedsCallback implements Callback<String> {
	final ResultCallback callback;

	FriendFeedsCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null || responseModel.users_findAllUserFriendFeeds == null) {
				callback.onResult(-9998);
			} else {
				callback.onResult(responseModel.users_findAllUserFriendFeeds);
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
