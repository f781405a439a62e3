package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.telsatec.yly.R;

/**
 * Redraws the shown app list when the installed apps changed, so each row shows its game's
 * current state.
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
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (shown instanceof ListFragment && shown.getView() != null) {
			ListAdapter adapter = ((ListFragment) shown).getListAdapter();
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
	}
}
