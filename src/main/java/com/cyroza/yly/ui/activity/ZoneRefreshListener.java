package com.cyroza.yly.ui.activity;

import android.widget.ListView;

import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the zone list down loads its first page again.
 */
final class ZoneRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SpecialActivity activity;

	ZoneRefreshListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The zone callbacks end the refresh state by sending MSG_LOADED on success and on error
		// alike.
		activity.loadZones("1", false);
	}
}
