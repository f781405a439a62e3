package com.cyroza.yly.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the auto scroll counting from the page the user turned to.
 */
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeActivity activity;

	BannerPageChangeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe resets the tick, so the next auto turn goes on from the page now shown.
		activity.bannerTick = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
