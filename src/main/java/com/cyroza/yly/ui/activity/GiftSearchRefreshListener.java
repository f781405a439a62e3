/*
 * Pull-to-refresh listener for the gift search results. Each pull calls loadSearchResults with
 * false and page "1", which runs the same search again from its first page.
 */
package com.cyroza.yly.ui.activity;

import android.widget.ListView;

import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the results searches the keyword again.
 */
final class GiftSearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final GiftSearchListActivity activity;

    GiftSearchRefreshListener(GiftSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadSearchResults(false, "1");
    }
}
