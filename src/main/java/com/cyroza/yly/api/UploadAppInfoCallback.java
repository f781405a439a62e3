package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Forwards the games matching the uploaded app list; an empty list is passed on (no installed game),
 * a null parse or missing list gives -9998.
 */
final class UploadAppInfoCallback implements Callback<String> {
	final ResponseListener listener;

	UploadAppInfoCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String data) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
			// A null model or a missing list gives -9998, but an empty list is passed on, unlike
			// the coming games.
			if (model == null || model.index_uploadAllDeviceAppinfo == null) {
				this.listener.onError(-9998);
			} else {
				// The listener receives only the list of matching games.
				this.listener.onResult(model.index_uploadAllDeviceAppinfo);
			}
		} catch (Exception e) {
			// Exceptions from the listener's onResult also land here.
			this.listener.onError(-9999);
		}
	}

	@Override
	public void onFailure(int err) {
		this.listener.onError(-9999);
	}
}
