package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Builds the info tab on the main thread once the summary has been stored.
 */
final class UserInfoHandler extends Handler {
    static final int MSG_LOADED = 1;
    private final UserFragmentActivity activity;

    UserInfoHandler(UserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing is built once the screen is finishing, so a late reply adds no tab to a closing
        // screen.
        if (msg.what == MSG_LOADED && !activity.isFinishing()) {
            activity.initUserInfoFragment();
        }
    }
}
