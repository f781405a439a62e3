/*
 * Handles the reply the same way as the other whole-model callbacks: onResult with the parsed
 * ResponseModel, -9998 for a null parse, and -9999 for an exception or a failed request.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class HomePageCallback implements Callback<String> {
	final ResponseListener listener;

	HomePageCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(response, ResponseModel.class);
			if (model != null) {
				listener.onResult(model);
			} else {
				listener.onError(-9998);
			}
		} catch (Exception e) {
			listener.onError(-9999);
		}
	}

	/**
	 * The code in err is discarded in favour of -9999.
	 */
	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}
}
