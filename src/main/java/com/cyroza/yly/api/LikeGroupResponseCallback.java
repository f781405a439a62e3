/*
 * Hands users_likeGroup from the parsed reply to the listener, whether it is null or not. Only a
 * null parse gives -9998, and a thrown exception or failed request gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class LikeGroupResponseCallback implements Callback<String> {
	final ResponseListener listener;

	LikeGroupResponseCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(response,
					ResponseModel.class);
			if (model != null) {
				listener.onResult(model.users_likeGroup);
			} else {
				listener.onError(-9998);
			}
		} catch (Exception e) {
			listener.onError(-9999);
		}
	}

	/**
	 * The transport code in err is not passed on.
	 */
	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}

}
