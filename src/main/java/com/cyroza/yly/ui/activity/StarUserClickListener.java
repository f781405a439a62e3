package com.cyroza.yly.ui.activity;

import android.view.View;

import com.norronex.sdk.model.MYLYUser;

/**
 * A star player on the home page opens that player's page.
 */
final class StarUserClickListener implements View.OnClickListener {
	final HomeActivity activity;
	final MYLYUser user;

	/**
	 * The user is fixed when the row is built, and a click opens that same user.
	 */
	StarUserClickListener(HomeActivity activity, MYLYUser user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		activity.openPlayer(user.id);
	}
}
