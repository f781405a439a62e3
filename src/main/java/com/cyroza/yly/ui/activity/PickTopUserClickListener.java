/*
 * Opens the profile of the top user tapped in the square's treasure list.
 */
package com.cyroza.yly.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A treasure top user opens that player's page.
 */
final class PickTopUserClickListener implements AdapterView.OnItemClickListener {
	final SquareActivity activity;

	PickTopUserClickListener(SquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes users_pickTreasureTopUsers directly, so the rows must be in
		// that list's order.
		activity.openPlayerProfile(activity.response.users_pickTreasureTopUsers.get(position));
	}
}
