/*
 * Prints the raw reply to standard output, then parses it and passes users_userRichesInfo to the
 * caller unchanged.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class RichesInfoCallback implements Callback<String> {
	final ResultCallback callback;

	RichesInfoCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		System.out.println(result);
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null) {
				// A null parse reports -9999 here, not -9998, so the caller cannot tell it apart
				// from a parse exception or a failed request.
				callback.onResult(-9999);
			} else {
				callback.onResult(responseModel.users_userRichesInfo);
			}
		} catch (Exception e) {
			callback.onResult(-9999);
		}
	}

	@Override
	public void onFailure(int errorno) {
		callback.onResult(-9999);
	}

}
