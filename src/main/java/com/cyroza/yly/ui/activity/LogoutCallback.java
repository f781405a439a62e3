package com.cyroza.yly.ui.activity;

import com.cyroza.yly.helper.GameHelper;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.util.ToastUtil;

/**
 * After the server has signed the user out, forgets the stored user and closes the user centre.
 */
final class LogoutCallback implements Callback<String> {
    private final UserFragmentNewActivity activity;

    LogoutCallback(UserFragmentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The stored user is cleared only after the server confirms. On failure the user stays
        // signed in and the screen stays open.
        GameHelper.clearUserInfo(activity);
        ToastUtil.showToast(activity, "已退出登录");
        activity.finish();
    }

    @Override
    public void onFailure(int code) {
        ToastUtil.showToast(activity, "退出登录失败，请稍后重试");
    }
}
