/*
 * Stores the user-centre response on the activity and posts MSG_LOADED. UserCenterHandler then
 * binds the header unless the screen is finishing; an error shows the error view.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;

/**
 * Takes the user and balances of the user centre and has its handler show them.
 */
final class UserCenterCallback implements ResponseListener {
    private final UserFragmentNewActivity activity;
    private final boolean showProgress;

    UserCenterCallback(UserFragmentNewActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onResult(Object result) {
        // Set before posting, so bindUserInfo reads this response and not an older one.
        activity.response = (ResponseModel) result;
        // Only requests started behind the loading view hide it.
        if (showProgress) {
            activity.hideLoading();
        }
        activity.handler.sendEmptyMessage(UserCenterHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code) {
        activity.showError(new RequestError(code));
    }
}
