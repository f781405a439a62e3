/*
 * Receives the gift detail and hides the loading view if this load showed one. A null result shows
 * the empty view. Otherwise the MGift is stored in the activity and MSG_SHOW_GIFT is posted, and
 * GiftDetailHandler draws it; a failure shows the error view.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGift;
import com.norronex.sdk.callback.ResultListener;

/**
 * Takes the gift and has the handler show it; a reply without the gift shows the empty view.
 */
final class GiftDetailLoadCallback implements ResultListener {
    private final GiftDetailActivity activity;
    private final boolean showLoading;

    GiftDetailLoadCallback(GiftDetailActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(Object result) {
        if (showLoading) {
            activity.hideLoading();
        }
        if (result == null) {
            activity.showEmpty();
            return;
        }
        // The gift is stored before the message is posted, because the handler skips drawing while
        // gift is null.
        activity.gift = (MGift) result;
        activity.handler.sendEmptyMessage(GiftDetailHandler.MSG_SHOW_GIFT);
    }

    @Override
    public void onFailure(int code) {
        activity.showError(new RequestError(code));
    }
}
