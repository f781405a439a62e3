package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGiftResponse;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ToastUtil;

/**
 * A hot gift claimed on the square: the code is copied for the user and the gifts are loaded
 * again with the new remaining count; a refusal shows the server's message.
 */
final class GiftRequestCallback implements ResultListener {
	final SquareActivity activity;

	GiftRequestCallback(SquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		MGiftResponse gift = (MGiftResponse) result;
		// A null reply takes the same path as a failed request, as error -9998, so the user still
		// sees a message.
		if (gift == null) {
			onFailure(-9998);
		} else if (gift.code == 1 && gift.data != null) {
			GameHelper.copyToClipboard(activity, gift.data);
			activity.loadIndex(false);
		} else {
			ToastUtil.showToast(activity, gift.msg);
		}
	}

	@Override
	public void onFailure(int code) {
		ToastUtil.showToast(activity, new RequestError(code).getMessage());
	}
}
