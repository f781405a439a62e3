package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MGame;

import java.util.List;

/**
 * The device's games that are downloaded, being downloaded or paused (the download management tab).
 */
public class DownloadAppsFragment extends AppStatusFragment {

	public DownloadAppsFragment() {
		super(null);
	}

	public DownloadAppsFragment(List<MGame> games) {
		super(games);
	}

	@Override
	boolean shows(int status) {
		return status == 2 || status == 5 || status == 6;
	}
}
