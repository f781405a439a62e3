/*
 * Passes the guide's favourite state to the handler's thread. showCollected packs it into arg1 of
 * a MSG_COLLECT_STATE message as 1 or 0, and handleMessage turns arg1 back into a boolean for
 * updateCollectButton.
 */
package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the guide's favourite state (message 1, arg1 1 when it is a favourite).
 */
final class GuideHandler extends Handler {
	static final int MSG_COLLECT_STATE = 1;

	final GuideDetailActivity activity;

	GuideHandler(GuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_COLLECT_STATE) {
			activity.updateCollectButton(msg.arg1 == 1);
		}
	}

	static void showCollected(GuideDetailActivity activity, boolean collected) {
		activity.handler.obtainMessage(MSG_COLLECT_STATE, collected ? 1 : 0, 0).sendToTarget();
	}
}
