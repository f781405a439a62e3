package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the gift on the main thread whenever it has been loaded or its code claimed.
 */
final class GiftDetailHandler extends Handler {
    static final int MSG_SHOW_GIFT = 1;
    private final GiftDetailActivity activity;

    GiftDetailHandler(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null gift or a finishing screen skips the message, so showGift always has a gift.
        if (msg.what == MSG_SHOW_GIFT && activity.gift != null && !activity.isFinishing()) {
            activity.showGift();
        }
    }
}
