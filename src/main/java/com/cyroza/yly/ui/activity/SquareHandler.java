/*
 * Redraws the square screen on the handler's thread when MSG_REFRESH arrives.
 */
package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the square from its response (message 1).
 */
final class SquareHandler extends Handler {
	static final int MSG_REFRESH = 1;

	final SquareActivity activity;

	SquareHandler(SquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skipped until a response is stored, so refreshContent never runs without data.
		if (msg.what == MSG_REFRESH && activity.response != null) {
			activity.refreshContent();
		}
	}
}
