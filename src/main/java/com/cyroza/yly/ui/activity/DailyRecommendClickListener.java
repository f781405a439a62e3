package com.cyroza.yly.ui.activity;

import android.view.View;

import com.telsatec.yly.R;

/**
 * The daily recommendation block opens the list of daily games.
 */
final class DailyRecommendClickListener implements View.OnClickListener {
	final HomeActivity activity;

	DailyRecommendClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The list screen gets the recommend_day_title string as its title.
		activity.openDailyGameList(activity.getString(R.string.recommend_day_title));
	}
}
