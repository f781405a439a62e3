/*
 * Handles a first-page treasure reply. It ends the pull-refresh state, swaps in the returned
 * treasures and builds a new adapter; a failure shows the error view.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResultListener;

/**
 * The first page of treasures: replaces the list.
 */
final class TreasureCallback implements ResultListener {
    private final TreasureActivity activity;
    private final boolean showLoading;

    TreasureCallback(TreasureActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(Object result) {
        if (showLoading) {
            activity.hideLoading();
        }
        // Called on success and on failure alike, so the refresh spinner is always stopped.
        activity.listView.onRefreshComplete();
        // Replaced, not appended; TreasureLoadMoreListener derives the next page number from this
        // list's size.
        activity.treasures = ((ResponseModel) result).index_getAllTreasures;
        activity.initAdapter();
    }

    @Override
    public void onFailure(int code) {
        activity.listView.onRefreshComplete();
        activity.showError(new RequestError(code));
    }
}
