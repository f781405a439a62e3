package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the banner's auto scroll on the home screen's main looper.
 */
final class AutoScrollHandler extends Handler {
	final HomeActivity activity;

	AutoScrollHandler(HomeActivity activity) {
		// Bound to the main looper, so banner pages always turn on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
