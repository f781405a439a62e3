package com.cyroza.yly.ui.activity;

import android.widget.ListView;

import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the gift list loads its first page again, replacing what it shows.
 */
final class GiftListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final GiftListActivity activity;

    GiftListRefreshListener(GiftListActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the user pulls the list; reload starts the gift list over from its first page.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.reload();
    }
}
