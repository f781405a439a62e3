package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the end of the zone list asks for the next page while the last one came full.
 */
final class ZoneLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final SpecialActivity activity;

	ZoneLoadMoreListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// A count that is not a multiple of PAGE_SIZE means the last page came short. For example,
		// with a size of 10, 25 zones stop here and 30 ask for more.
		if (activity.zones == null || activity.zones.isEmpty() || activity.zones.size() % AppValues.PAGE_SIZE != 0) {
			return;
		}
		int count = activity.zones.size();
		// The current count goes along so the answer can check the list has not changed since.
		activity.loadZonePage(count, GameHelper.getPageIndex(count));
	}
}
