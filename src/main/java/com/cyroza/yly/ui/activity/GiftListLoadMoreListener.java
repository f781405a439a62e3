package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last gift loads the next page while every page so far came full.
 */
final class GiftListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final GiftListActivity activity;

    GiftListLoadMoreListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        int size = activity.gifts.size();
        // A short last page means the end was reached, and an empty list asks for nothing.
        if (size > 0 && size % AppValues.PAGE_SIZE == 0) {
            activity.loadGifts(false, GameHelper.getPageIndex(size));
        }
    }
}
