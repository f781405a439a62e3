/*
 * Parses the reply text into a ResponseModel and passes only its index_getComingGames list to the
 * listener. Any exception, whether from parsing or from the listener itself, becomes -9999, and so
 * does every transport failure.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Forwards the coming games only when present and non-empty; null, missing or empty all yield
 * -9998.
 */
final class ComingGamesCallback implements Callback<String> {
	final ResponseListener listener;

	ComingGamesCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String data) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
			if (model == null || model.index_getComingGames == null) {
				this.listener.onError(-9998);
			} else if (model.index_getComingGames.isEmpty()) {
				this.listener.onError(-9998);
			} else {
				this.listener.onResult(model.index_getComingGames);
			}
		} catch (Exception e) {
			// The listener is called inside the try, so an exception it throws also lands here and
			// is followed by onError(-9999).
			this.listener.onError(-9999);
		}
	}

	@Override
	public void onFailure(int err) {
		this.listener.onError(-9999);
	}
}
