package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import com.telsatec.yly.R;

/**
 * Builds the shown app list again when the installed apps changed, so it holds the games in its
 * states and each row shows its game's current state.
 */
final class SettingHandler extends Handler {
	static final int MSG_APPS_CHANGED = 1;

	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_APPS_CHANGED) {
			return;
		}
		// This is whatever fragment the container shows now, possibly none.
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Only a ListFragment whose view exists is rebuilt; any other fragment, or one without a
		// view, is left alone.
		if (shown instanceof ListFragment && shown.getView() != null) {
			// Built again, so the list picks its games by their new states.
			activity.getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commit();
		}
	}
}
