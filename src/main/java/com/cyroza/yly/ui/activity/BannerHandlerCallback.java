package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Banner messages: what 1 turns the pager to the current tick, what 2 (from BannerPagerAdapter,
 * arg1 the banner index) opens the tapped banner.
 */
final class BannerHandlerCallback extends Handler {
	final HomeActivity activity;

	BannerHandlerCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no banners both messages are dropped. This also keeps the modulo from dividing by
		// zero.
		if (activity.banners == null || activity.banners.isEmpty()) {
			return;
		}
		switch (msg.what) {
		case 1:
			// For example, tick 7 with 3 banners shows page 1.
			activity.bannerPager.setCurrentItem(activity.bannerTick % activity.banners.size());
			break;
		case 2:
			activity.onBannerClick(msg.arg1);
			break;
		}
	}
}
