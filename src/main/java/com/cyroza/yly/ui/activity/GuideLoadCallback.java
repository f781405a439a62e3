package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.norronex.sdk.callback.ResultCallback;

/**
 * Whether the logged-in user keeps the guide as a favourite (a Boolean); a failure (an Integer
 * code) turns a load that showed the progress view to the reload view.
 */
final class GuideLoadCallback implements ResultCallback {
	final GuideDetailActivity activity;
	final boolean showProgress;

	GuideLoadCallback(GuideDetailActivity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	@Override
	public void onResult(Object result) {
		// Both outcomes come through this one method: a Boolean is the favourite state, and
		// anything else is cast as an Integer error code.
		if (result instanceof Boolean) {
			activity.hideLoading();
			GuideHandler.showCollected(activity, (Boolean) result);
		} else if (showProgress) {
			activity.showError(new RequestError((Integer) result));
		}
	}
}
