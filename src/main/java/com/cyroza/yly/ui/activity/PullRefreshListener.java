package com.cyroza.yly.ui.activity;

import android.widget.ListView;

import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the home list down loads the whole home page again.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final HomeActivity activity;

	PullRefreshListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// true marks a fresh load, and defaultType is passed where a further page would pass its
		// page index.
		activity.requestData(true, activity.defaultType);
	}
}
