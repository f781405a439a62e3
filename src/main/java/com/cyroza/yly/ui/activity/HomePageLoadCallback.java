package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

/**
 * The home page's reply: a fresh load (anewForm) fills the whole page, a further page only
 * appends the latest games.
 */
final class HomePageLoadCallback implements ResponseListener {
	final HomeActivity activity;
	final boolean anewForm;

	HomePageLoadCallback(HomeActivity activity, boolean anewForm) {
		this.activity = activity;
		this.anewForm = anewForm;
	}

	@Override
	public void onResult(Object result) {
		activity.response = (ResponseModel) result;
		if (anewForm) {
			activity.hideLoading();
		}
		activity.refreshData(anewForm);
	}

	@Override
	public void onError(int code) {
		// The list's refresh spinner is stopped on every failure.
		activity.gameListView.onRefreshComplete();
		RequestError error = new RequestError(code);
		// A failed fresh load turns to the reload view; a failed further page only toasts, and the
		// games already shown stay.
		if (anewForm) {
			activity.showError(error);
		} else {
			ToastUtil.showToast(activity, error.getMessage());
		}
	}
}
