/*
 * Parses a reply holding users_findAllToUserMessagesByTimeLine and hands that list to the caller.
 * A null parse, a missing list and an empty list all become -9998, so the caller sees no
 * difference between running out of messages and a null parse.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class ToUserMessagesCallback implements Callback<String> {
	final ResultCallback callback;

	ToUserMessagesCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null || responseModel.users_findAllToUserMessagesByTimeLine == null || responseModel.users_findAllToUserMessagesByTimeLine.isEmpty()) {
				callback.onResult(-9998);
			} else {
				callback.onResult(responseModel.users_findAllToUserMessagesByTimeLine);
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
