/*
 * After an edit, puts the refetched user into the stored summary and hands it straight to the info
 * tab. An Integer result is an error code shown as a toast.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.ToastUtil;

/**
 * Puts the user fetched again after an edit into the summary and the info tab.
 */
final class UserInfoRefreshCallback implements ResultCallback {
    private final UserFragmentActivity activity;

    UserInfoRefreshCallback(UserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof ResponseModel) {
            ResponseModel model = (ResponseModel) result;
            // A reply with no user leaves both the summary and the tab unchanged.
            if (model.users_userInfo == null) {
                return;
            }
            // No response is created here, unlike in the user-centre version; with no summary
            // stored, only the tab gets the user.
            if (activity.response != null) {
                activity.response.users_userInfo = model.users_userInfo;
            }
            // Null while the info tab has not been built; in that case only the summary is
            // updated.
            if (activity.userInfoFragment != null) {
                activity.userInfoFragment.setUser(model.users_userInfo);
            }
        } else if (result instanceof Integer) {
            ToastUtil.showToast(activity, new RequestError((Integer) result).getMessage());
        }
    }
}
