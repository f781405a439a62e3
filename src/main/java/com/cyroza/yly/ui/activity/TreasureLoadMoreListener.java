package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last treasure asks for the next page while every page so far came full (10 rows).
 */
final class TreasureLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final TreasureActivity activity;

    TreasureLoadMoreListener(TreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        int size = activity.treasures.size();
        if (size > 0 && size % AppValues.PAGE_SIZE == 0) {
            // Pages count from 1. With PAGE_SIZE 10, an empty list asks for page 1 and 20 rows ask
            // for page 3.
            int page = size / AppValues.PAGE_SIZE + 1;
            activity.loadTreasurePage(page, String.valueOf(page));
        }
    }
}
