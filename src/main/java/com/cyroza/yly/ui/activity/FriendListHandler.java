package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Builds the friend pages on the main thread once their data has been stored.
 */
final class FriendListHandler extends Handler {
    /**
     * Sent by FriendListCallback after the response is stored.
     */
    static final int MSG_LOADED = 1;
    private final UserFriendFragmentActivity activity;

    FriendListHandler(UserFriendFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that comes after the screen began finishing builds nothing.
        if (msg.what == MSG_LOADED && !activity.isFinishing()) {
            activity.initViewPager();
        }
    }
}
