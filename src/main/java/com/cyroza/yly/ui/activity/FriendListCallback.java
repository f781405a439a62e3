/*
 * Receives the friends screen's load result and stores it as the activity's response. It hides the
 * loading view if this load showed one, then posts MSG_LOADED so FriendListHandler builds the
 * pages. A failure shows the error view for the returned code.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;

/**
 * Takes the friends, feeds and requests and has the handler build the pages from them.
 */
final class FriendListCallback implements ResponseListener {
    private final UserFriendFragmentActivity activity;
    private final boolean showProgress;

    FriendListCallback(UserFriendFragmentActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onResult(Object result) {
        activity.response = (ResponseModel) result;
        if (showProgress) {
            activity.hideLoading();
        }
        activity.handler.sendEmptyMessage(FriendListHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code) {
        activity.showError(new RequestError(code));
    }
}
