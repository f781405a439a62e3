package com.cyroza.yly.ui.activity;

import android.os.Handler;

/**
 * Runs the banner's auto scroll on the home screen's main looper.
 */
final class AutoScrollHandler extends Handler {
	final HomeActivity activity;

	AutoScrollHandler(HomeActivity activity) {
		super(activity.getMainLooper());
		this.activity = activity;
	}
}
