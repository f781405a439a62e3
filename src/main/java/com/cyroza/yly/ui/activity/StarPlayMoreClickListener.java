package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * "More" beside the star players turns to the square tab, where the top players are listed; a
 * home screen shown outside the tabs opens the square screen.
 */
final class StarPlayMoreClickListener implements View.OnClickListener {
	final HomeActivity activity;

	StarPlayMoreClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Inside MainActivity's tabs this switches to tab 2, the square, instead of stacking a
		// second square screen.
		if (activity.getParent() instanceof MainActivity) {
			((MainActivity) activity.getParent()).tabHost.setCurrentTab(2);
		} else {
			activity.startActivity(new Intent(activity, SquareActivity.class));
		}
	}
}
