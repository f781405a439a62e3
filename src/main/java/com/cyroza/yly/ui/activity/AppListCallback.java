package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGame;
import com.norronex.sdk.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the server matched to the uploaded app list: kept for the app lists (and in AppState
 * for the next visit), then the installed tab is shown; a silent upload refreshes the lists shown.
 */
final class AppListCallback implements ResponseListener {
	final SettingActivity activity;
	final boolean showLoading;

	AppListCallback(SettingActivity activity, boolean showLoading) {
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		// Lists exist here only on a silent upload. They are refilled in place, so
		// AppState.gameList, the same list object, changes too.
		if (!showLoading && activity.games != null) {
			// Uploaded again after a package change: the lists take the games matched now.
			activity.games.clear();
			activity.games.addAll((List<MGame>) result);
			activity.handler.sendEmptyMessage(SettingHandler.MSG_APPS_CHANGED);
			return;
		}
		// First load: the list is shared with AppState, so later refills in place reach both.
		activity.games = (List<MGame>) result;
		AppState.gameList = activity.games;
		if (showLoading) {
			activity.hideLoading();
		}
		activity.addInstalledFragment();
	}

	@Override
	public void onError(int code) {
		// -9998 is taken as an empty match, not an error, so the tabs still open.
		if (code == -9998) {
			// No game matched: the tabs show empty lists.
			onResult(new ArrayList<MGame>());
		} else {
			activity.showError(new RequestError(code));
		}
	}
}
