/*
 * Forwards the whole parsed ResponseModel to the listener, with -9998 for a null parse and -9999
 * for an exception or failed request.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class UserFriendListsCallback implements Callback<String> {
	final ResponseListener listener;

	UserFriendListsCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		try {
			// A null response makes toString() throw a NullPointerException, which the catch turns
			// into -9999.
			ResponseModel model = UserJsonUtil.fromJson(response.toString(),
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
