/*
 * Reports the users_hateGroup field of the parsed reply, passing it through even when it is null.
 * A null parse gives -9998, and an exception or transport failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class HateGroupResponseCallback implements Callback<String> {
	final ResponseListener listener;

	HateGroupResponseCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(response,
					ResponseModel.class);
			if (model != null) {
				listener.onResult(model.users_hateGroup);
			} else {
				listener.onError(-9998);
			}
		} catch (Exception e) {
			// Also reached when onResult throws.
			listener.onError(-9999);
		}
	}

	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}

}
