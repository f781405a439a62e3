package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;

/**
 * The guide taken off the favourites: the button turns back to "collect"; a failure code (an
 * Integer) is shown.
 */
final class CancelCollectCallback implements ResultCallback {
	final GuideDetailActivity activity;

	CancelCollectCallback(GuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof MResponse) {
			MResponse response = (MResponse) result;
			// Only code 1 turns the button back; the message is toasted for any code.
			if (response.code == 1) {
				GuideHandler.showCollected(activity, false);
			}
			ToastUtil.showToast(activity, response.msg);
		} else {
			// A failure arrives as an Integer code. Any other result that is not a reply, null
			// included, is shown as -9998.
			ToastUtil.showToast(activity, new RequestError(result instanceof Integer ? (Integer) result : -9998).getMessage());
		}
	}
}
