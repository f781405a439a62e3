/*
 * Shows a copy of the first page of zones, then posts MSG_LOADED so ZoneHandler ends the refresh.
 * On error, -9998 clears the list and shows the empty view; other codes show the error view or a
 * toast.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MZone;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of zones replaces the list; no zones (-9998) shows the empty view.
 */
final class ZoneCallback implements ResponseListener {
	final SpecialActivity activity;
	/**
	 * Picks how other failures appear: the full error view when true, a toast when false.
	 */
	final boolean showLoading;

	ZoneCallback(SpecialActivity activity, boolean showLoading) {
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		// Hidden on every success, whatever showLoading says.
		activity.hideLoading();
		// Wrapped in a new ArrayList, so the shown list is separate from the list the request
		// returned.
		activity.showZones(new ArrayList<MZone>((List<MZone>) result));
		activity.handler.sendEmptyMessage(ZoneHandler.MSG_LOADED);
	}

	@Override
	public void onError(int code) {
		// Posted before the error is handled, as on success, so the refresh state ends on every
		// outcome.
		activity.handler.sendEmptyMessage(ZoneHandler.MSG_LOADED);
		if (code == -9998) {
			activity.showZones(null);
			activity.showEmpty();
		} else if (showLoading) {
			activity.showError(new RequestError(code));
		} else {
			ToastUtil.showToast(activity, new RequestError(code).getMessage());
		}
	}
}
