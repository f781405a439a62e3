package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.cyroza.yly.model.MTreasure;
import com.cyroza.yly.helper.GameHelper;

/**
 * The treasure rows' taps from TreasureListAdapter: what 1 is the row's action (obj the
 * MTreasure), what 2 its game logo (obj the game id).
 */
final class TreasureHandler extends Handler {
    static final int MSG_TREASURE_ACTION = 1;
    static final int MSG_OPEN_GAME = 2;
    private final TreasureActivity activity;

    TreasureHandler(TreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The type of obj depends on what: an MTreasure for 1 and a String game id for 2. A
        // mismatched sender fails the cast.
        switch (msg.what) {
            case MSG_TREASURE_ACTION:
                // Points go to a logged-in user only.
                if (GameHelper.isLoggedIn(activity)) {
                    activity.handleTreasureClick((MTreasure) msg.obj);
                } else {
                    GameHelper.checkUpdate(activity);
                }
                break;
            case MSG_OPEN_GAME:
                activity.openGameDetail((String) msg.obj);
                break;
        }
    }
}
