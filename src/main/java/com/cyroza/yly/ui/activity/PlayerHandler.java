package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the player's profile on the main thread once it has been stored; a changed friend
 * status only redraws the friend button.
 */
final class PlayerHandler extends Handler {
    static final int MSG_LOADED = 1;
    static final int MSG_FRIEND_STATUS = 2;
    private final PlayerFragmentActivity activity;

    PlayerHandler(PlayerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the screen begins finishing, or before any profile is stored,
        // are dropped.
        if (activity.isFinishing() || activity.response == null) {
            return;
        }
        switch (msg.what) {
            case MSG_LOADED:
                activity.refreshUserInfo();
                break;
            case MSG_FRIEND_STATUS:
                // The new status is written into the stored profile first, so later redraws agree
                // with the button.
                activity.response.users_userFriendStatus = msg.arg1;
                activity.refreshFriendButton();
                break;
        }
    }
}
