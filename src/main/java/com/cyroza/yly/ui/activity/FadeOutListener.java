package com.cyroza.yly.ui.activity;

import android.view.animation.Animation;

/**
 * When the recommended word has faded out, the next word is shown and faded in; the rotation
 * rests while the search box holds text.
 */
final class FadeOutListener implements Animation.AnimationListener {
	final HomeActivity activity;

	FadeOutListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Returning without a new animation ends the rotation; FadeInListener applies the same
		// test.
		if (!activity.hasQueryWords || activity.searchEditText.length() > 0) {
			return;
		}
		// Wraps to the first word after the last, e.g. index 2 of 3 words goes to 0.
		activity.queryWordIndex = (activity.queryWordIndex + 1) % activity.queryWords.length;
		activity.hotWordsView.setText(activity.queryWords[activity.queryWordIndex]);
		activity.hotWordsView.startAnimation(activity.fadeInAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
