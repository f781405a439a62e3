/*
 * After a profile edit, copies only the refetched users_userInfo into the activity's response and
 * rebinds the header straight away. The other loaded fields are left as they were.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.ToastUtil;

/**
 * Shows the user fetched again after a profile edit in the user centre header.
 */
final class UserCenterRefreshCallback implements ResultCallback {
    private final UserFragmentNewActivity activity;

    UserCenterRefreshCallback(UserFragmentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof ResponseModel) {
            ResponseModel model = (ResponseModel) result;
            // A reply with no user changes nothing, so the header keeps the old user.
            if (model.users_userInfo == null) {
                return;
            }
            // Creates an empty response when none was stored, so the new user can still be bound.
            if (activity.response == null) {
                activity.response = new ResponseModel();
            }
            activity.response.users_userInfo = model.users_userInfo;
            activity.bindUserInfo();
        } else if (result instanceof Integer) {
            ToastUtil.showToast(activity, new RequestError((Integer) result).getMessage());
        }
    }
}
