/*
 * Receives search results for GiftSearchListActivity. It hides the loading view if this load
 * showed one, ends the list's refresh state, stores the result as gifts and rebuilds the adapter.
 * A failure ends the refresh state and shows the error view for the code.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGift;
import com.norronex.sdk.callback.ResultListener;

import java.util.List;

/**
 * The gifts found for the keyword; none found (-9998) shows the empty view.
 */
final class GiftSearchLoadCallback implements ResultListener {
    private final GiftSearchListActivity activity;
    private final boolean showLoading;

    GiftSearchLoadCallback(GiftSearchListActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        if (showLoading) {
            activity.hideLoading();
        }
        activity.listView.onRefreshComplete();
        activity.gifts = (List<MGift>) result;
        activity.initAdapter();
    }

    @Override
    public void onFailure(int code) {
        activity.listView.onRefreshComplete();
        activity.showError(new RequestError(code));
    }
}
