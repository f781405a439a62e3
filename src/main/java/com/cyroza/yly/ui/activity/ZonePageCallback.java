package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MZone;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

import java.util.List;

/**
 * A further page of zones, added when it is the page after the zones shown (page is the zone
 * count it was asked from).
 */
final class ZonePageCallback implements ResponseListener {
	final SpecialActivity activity;
	final int page;

	ZonePageCallback(SpecialActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		// A page is added only while the list still holds exactly the count it was asked from.
		// After a refresh, or a second answer for the same count, the sizes differ and the page is
		// dropped.
		if (activity.zones != null && activity.zones.size() == page) {
			activity.zones.addAll((List<MZone>) result);
			activity.adapter.notifyDataSetChanged();
		}
		activity.handler.sendEmptyMessage(ZoneHandler.MSG_LOADED);
	}

	@Override
	public void onError(int code) {
		activity.handler.sendEmptyMessage(ZoneHandler.MSG_LOADED);
		// -9998 shows no toast; the list stays as it is.
		if (code != -9998) {
			ToastUtil.showToast(activity, new RequestError(code).getMessage());
		}
	}
}
