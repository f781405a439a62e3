package com.cyroza.yly.ui.activity;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the end of the list asks for the next page while the last one came full.
 */
final class GameListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final GameListActivity activity;

    GameListLoadMoreListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.games == null || !((GameListHandler) activity.handler).hasMore) {
            return;
        }
        // The current size is the offset that GameListLoadCallback checks on reply, and the base
        // for the page index.
        int count = activity.games.size();
        activity.loadPage(count, GameHelper.getPageIndex(count));
    }
}
