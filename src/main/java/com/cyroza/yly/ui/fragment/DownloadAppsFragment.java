package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MGame;
import com.cyroza.yly.providers.DataProvider;

import java.util.List;

/**
 * All the game downloads, finished or failed ones too (the download management tab).
 */
public class DownloadAppsFragment extends LoadingAppsFragment {

	public DownloadAppsFragment() {
	}

	public DownloadAppsFragment(List<MGame> games) {
	}

	@Override
	int statuses() {
		// Adds finished and failed downloads to the pending, running and paused states that the
		// parent lists. The states are bit flags, so they combine with |.
		return super.statuses() | DataProvider.STATUS_SUCCESSFUL | DataProvider.STATUS_FAILED;
	}
}
