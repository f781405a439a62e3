package com.cyroza.yly.ui.activity;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the end of the home list asks for the next page of the latest games.
 */
final class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final HomeActivity activity;

	LoadMoreListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// false marks a further page to append, and the page index is derived from how many games
		// are shown.
		activity.requestData(false, GameHelper.getPageIndex(activity.gameList.size()));
	}
}
