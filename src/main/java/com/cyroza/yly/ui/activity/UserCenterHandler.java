package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Fills the user centre header on the main thread once its data has been stored.
 */
final class UserCenterHandler extends Handler {
    static final int MSG_LOADED = 1;
    private final UserFragmentNewActivity activity;

    UserCenterHandler(UserFragmentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A reply that arrives once the screen is finishing is not bound.
        if (msg.what == MSG_LOADED && !activity.isFinishing()) {
            activity.bindUserInfo();
        }
    }
}
