/*
 * Handles one page of gifts for GiftListActivity and passes its showLoading flag on to showGifts
 * along with the gifts. A null result becomes an empty list, so showGifts is never given null. On
 * failure the list's refresh state ends. A load that showed the loading view then gets the error
 * view, and any other load gets a toast.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGift;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of gifts: the first page (shown with the loading view) replaces the list, a further
 * page is appended.
 */
final class GiftListLoadCallback implements ResultListener {
    private final GiftListActivity activity;
    private final boolean showLoading;

    GiftListLoadCallback(GiftListActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        if (showLoading) {
            activity.hideLoading();
        }
        activity.showGifts(showLoading, result != null ? (List<MGift>) result : new ArrayList<MGift>());
    }

    @Override
    public void onFailure(int code) {
        activity.listView.onRefreshComplete();
        if (showLoading) {
            activity.showError(new RequestError(code));
        } else {
            ToastUtil.showToast(activity, new RequestError(code).getMessage());
        }
    }
}
