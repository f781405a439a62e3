package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.view.View;

import com.telsatec.yly.R;

/**
 * "More" beside the hot games opens the whole hot games list.
 */
final class HotGameMoreClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HotGameMoreClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HotGameListActivity.class);
		// The title travels as the "title" extra, and this key must match what HotGameListActivity
		// reads.
		intent.putExtra("title", activity.getString(R.string.hot_game));
		activity.startActivity(intent);
	}
}
