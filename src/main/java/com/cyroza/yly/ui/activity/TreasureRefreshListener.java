/*
 * Reloads the treasure list when the user pulls it down.
 */
package com.cyroza.yly.ui.activity;

import android.widget.ListView;

import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the treasure list loads its first page again.
 */
final class TreasureRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final TreasureActivity activity;

    TreasureRefreshListener(TreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // This is the same call a successful exchange makes in TreasureExchangeCallback, so both
        // share one reload path.
        activity.reload();
    }
}
