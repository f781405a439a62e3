package com.cyroza.yly.ui.activity;

/**
 * Turns the banner one page on; advanceBanner posts it again for the next turn.
 */
final class AutoScrollRunnable implements Runnable {
	final HomeActivity activity;

	AutoScrollRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Holds no state of its own; each run only calls advanceBanner.
		activity.advanceBanner();
	}
}
