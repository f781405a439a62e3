package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;

/**
 * Takes the user centre summary: keeps it in the screen and has its handler build the info tab.
 */
final class UserInfoCallback implements ResponseListener {
    private final UserFragmentActivity activity;
    private final boolean showProgress;

    UserInfoCallback(UserFragmentActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onResult(Object result) {
        // Stored before MSG_LOADED is sent so that UserInfoHandler finds the summary when it runs.
        activity.response = (ResponseModel) result;
        if (showProgress) {
            activity.hideLoading();
        }
        activity.handler.sendEmptyMessage(UserInfoHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code) {
        // Every failure turns to the reload view, whether or not the progress view was shown.
        activity.showError(new RequestError(code));
    }
}
