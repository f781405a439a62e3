package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

/**
 * The group index reply: kept in the screen and drawn; a failed load that showed the progress
 * view turns to the reload view.
 */
final class GroupLoadCallback implements ResponseListener {
	final GroupActivity activity;
	final boolean showProgress;

	GroupLoadCallback(GroupActivity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	@Override
	public void onResult(Object result) {
		// Stored first so that refresh() below has the new reply to draw.
		activity.response = (ResponseModel) result;
		if (showProgress) {
			activity.hideLoading();
		}
		activity.refresh();
	}

	@Override
	public void onError(int code) {
		RequestError error = new RequestError(code);
		// A background reload that fails only toasts, and what is already on screen stays.
		if (showProgress) {
			activity.showError(error);
		} else {
			ToastUtil.showToast(activity, error.getMessage());
		}
	}
}
