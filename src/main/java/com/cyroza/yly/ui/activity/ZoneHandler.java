package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the zone list's refresh state (message 1) once a page has come back.
 */
final class ZoneHandler extends Handler {
	static final int MSG_LOADED = 1;

	final SpecialActivity activity;

	ZoneHandler(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == MSG_LOADED) {
			activity.listView.onRefreshComplete();
		}
	}
}
