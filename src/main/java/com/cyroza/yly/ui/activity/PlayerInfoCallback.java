/*
 * Stores the fetched player response on the activity, then posts MSG_LOADED so PlayerHandler
 * redraws the profile on its thread. An error shows the activity's error view with the request
 * code.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;

/**
 * Takes the player's profile and has the handler show it with the first tab.
 */
final class PlayerInfoCallback implements ResponseListener {
    private final PlayerFragmentActivity activity;
    /**
     * True only when the request was started behind the loading view, which then needs hiding.
     */
    private final boolean showProgress;

    PlayerInfoCallback(PlayerFragmentActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onResult(Object result) {
        // Set before the message is posted, because PlayerHandler drops messages while response is
        // null.
        activity.response = (ResponseModel) result;
        if (showProgress) {
            activity.hideLoading();
        }
        activity.handler.sendEmptyMessage(PlayerHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code) {
        activity.showError(new RequestError(code));
    }
}
