/*
 * Forwards index_getPlayPage from the parsed reply without any null or empty check on the field
 * itself. A null parse gives -9998, and a parse exception or transport failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class PlayPageCallback implements Callback<String> {
	final ResponseListener listener;

	PlayPageCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(response, ResponseModel.class);
			if (model != null) {
				listener.onResult(model.index_getPlayPage);
			} else {
				listener.onError(-9998);
			}
		} catch (Exception e) {
			// Also reached if onResult throws.
			listener.onError(-9999);
		}
	}

	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}

}
