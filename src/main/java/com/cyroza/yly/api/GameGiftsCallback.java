package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Hands the whole parsed model, holding games_findAllGameGifts, to the listener; -9998 for a null
 * parse, -9999 for an exception or transport failure.
 */
final class GameGiftsCallback implements Callback<String> {
	final ResponseListener listener;

	GameGiftsCallback(ResponseListener listener) {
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

	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}
}
