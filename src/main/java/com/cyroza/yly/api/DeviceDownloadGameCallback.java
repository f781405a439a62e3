package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Forwards games_deviceDownloadGame; a body that does not parse, or that lacks the field, is
 * reported as -9999.
 */
final class DeviceDownloadGameCallback implements Callback<String> {
	final ResponseListener listener;

	DeviceDownloadGameCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		System.out.println(response);
		ResponseModel model = UserJsonUtil.fromJson(response, ResponseModel.class);
		if (model != null && model.games_deviceDownloadGame != null) {
			listener.onResult(model.games_deviceDownloadGame);
		} else {
			// A null parse or a missing field reports -9999 here, not the -9998 the other callbacks use.
			listener.onError(-9999);
		}
	}

	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}

}
