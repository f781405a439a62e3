package com.cyroza.yly.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.norronex.platform.callback.LoginCallback;

/**
 * Stores the user that the login returned; a failed or empty login leaves the stored user
 * untouched.
 */
final class UpdateCallback implements LoginCallback {
    final Activity activity;

    UpdateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String result, int code) {
        if (success && !TextUtils.isEmpty(result)) {
            GameHelper.clearUserInfo(activity);
            GameHelper.saveUserInfo(activity, result);
        }
    }
}
