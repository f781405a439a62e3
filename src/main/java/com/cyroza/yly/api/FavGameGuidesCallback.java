/*
 * Parses a reply holding users_findAllFavGameGuides and hands that list to the caller. A null
 * parse, a missing list and an empty list all become -9998, so the end of the data looks the same
 * as a null parse.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.UserJsonUtil;

final class FavGameGuidesCallback implements Callback<String> {
	final ResultCallback callback;

	FavGameGuidesCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		try {
			ResponseModel responseModel = UserJsonUtil.fromJson(result, ResponseModel.class);
			if (responseModel == null || responseModel.users_findAllFavGameGuides == null || responseModel.users_findAllFavGameGuides.isEmpty()) {
				callback.onResult(-9998);
			} else {
				callback.onResult(responseModel.users_findAllFavGameGuides);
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
