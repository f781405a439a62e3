/*
 * Login callback for GameHelper.checkUpdate: when flagged and given a non-empty result, it
 * replaces the stored user JSON with that result.
 */
package com.cyroza.yly.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.norronex.platform.callback.LoginCallback;

final class UpdateCallback implements LoginCallback {
    final Activity activity;

    UpdateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean needUpgrade, String result, int code) {
        if (needUpgrade && !TextUtils.isEmpty(result)) {
            GameHelper.clearUserInfo(activity);
            GameHelper.saveUserInfo(activity, result);
        }
    }
}
