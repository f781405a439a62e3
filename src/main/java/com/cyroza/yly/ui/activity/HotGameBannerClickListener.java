package com.cyroza.yly.ui.activity;

import android.view.View;

/**
 * The hot games banner opens what it points at, as a home banner does.
 */
final class HotGameBannerClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HotGameBannerClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the first banner opens, so the list must not be empty when it is tapped.
		activity.openBanner(activity.hotGameBanners.get(0));
	}
}
