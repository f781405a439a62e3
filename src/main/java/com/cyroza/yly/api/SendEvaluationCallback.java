/*
 * Handles the reply to GameApi.sendEvaluationToGame. Unlike the single-field callbacks that
 * forward their field even when null, this one checks the field for null, though not for
 * emptiness.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Forwards users_sendEvaluationToGame only when both model and field are non-null; otherwise
 * -9998. A transport failure gives -9999.
 */
final class SendEvaluationCallback implements Callback<String> {
	final ResponseListener listener;

	SendEvaluationCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			ResponseModel model = UserJsonUtil.fromJson(response,
					ResponseModel.class);
			if (model != null && model.users_sendEvaluationToGame != null) {
				listener.onResult(model.users_sendEvaluationToGame);
			} else {
				listener.onError(-9998);
			}
		} catch (Exception e) {
			// A parse exception, or an exception thrown by onResult, also lands here and yields
			// -9999.
			listener.onError(-9999);
		}
	}

	@Override
	public void onFailure(int err) {
		listener.onError(-9999);
	}

}
