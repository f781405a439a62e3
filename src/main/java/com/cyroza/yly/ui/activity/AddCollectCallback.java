package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;

/**
 * The guide added to the favourites: the button turns to "collected"; the server's message is
 * shown either way.
 */
final class AddCollectCallback implements ResponseListener {
	final GuideDetailActivity activity;

	AddCollectCallback(GuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		MResponse response = (MResponse) result;
		// A null reply goes through onError with -9998, so the user still gets a toast.
		if (response == null) {
			onError(-9998);
			return;
		}
		// Only code 1 marks the guide as collected; the server's message is toasted whatever the
		// code.
		if (response.code == 1) {
			GuideHandler.showCollected(activity, true);
		}
		ToastUtil.showToast(activity, response.msg);
	}

	@Override
	public void onError(int code) {
		ToastUtil.showToast(activity, new RequestError(code).getMessage());
	}
}
