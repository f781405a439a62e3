package com.cyroza.yly.ui.activity;

import android.view.animation.Animation;

/**
 * When the recommended word has faded in, it starts fading out again while the search box is
 * empty.
 */
final class FadeInListener implements Animation.AnimationListener {
	final HomeActivity activity;

	FadeInListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A fade-out starts only while there are words and the box is empty. Once the user types,
		// the rotation stops after this fade-in.
		if (activity.hasQueryWords && activity.searchEditText.length() == 0) {
			activity.hotWordsView.startAnimation(activity.fadeOutAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
