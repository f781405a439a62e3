/*
 * Pull-to-refresh listener for GameListActivity. Each pull calls loadData with page "1" and false
 * as its second argument, which fetches the first page again.
 */
package com.cyroza.yly.ui.activity;

import android.widget.ListView;

import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the list down loads its first page again.
 */
final class GameListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final GameListActivity activity;

    GameListRefreshListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData("1", false);
    }
}
