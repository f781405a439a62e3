/*
 * Handles the reply to GameApi.getGameListByType by forwarding the whole parsed ResponseModel
 * without checking index_getGameListByType, so a missing or empty list still reaches onResult. A
 * null parse gives -9998, and an exception or transport failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class GameListTypeCallback implements Callback<String> {
	final ResponseListener listener;

	GameListTypeCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(response,
					ResponseModel.class);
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
