package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

/**
 * The square's reply: kept in the screen and drawn; a failed load shown with a loading view
 * turns to the reload view.
 */
final class IndexCallback implements ResponseListener {
	final SquareActivity activity;
	final boolean showLoading;

	IndexCallback(SquareActivity activity, boolean showLoading) {
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@Override
	public void onResult(Object result) {
		activity.response = (ResponseModel) result;
		// hideLoading runs on every success, even when no loading view was shown.
		activity.hideLoading();
		// The redraw goes through SquareHandler, which skips it while no response is stored.
		activity.handler.sendEmptyMessage(SquareHandler.MSG_REFRESH);
	}

	@Override
	public void onError(int code) {
		RequestError error = new RequestError(code);
		if (showLoading) {
			activity.showError(error);
		} else {
			ToastUtil.showToast(activity, error.getMessage());
		}
	}
}
