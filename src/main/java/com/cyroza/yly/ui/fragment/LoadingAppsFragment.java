package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MGame;

import java.util.List;

/**
 * The device's games that are being downloaded or paused.
 */
public class LoadingAppsFragment extends AppStatusFragment {

	public LoadingAppsFragment() {
		super(null);
	}

	public LoadingAppsFragment(List<MGame> games) {
		super(games);
	}

	@Override
	boolean shows(int status) {
		return status == 5 || status == 6;
	}
}
