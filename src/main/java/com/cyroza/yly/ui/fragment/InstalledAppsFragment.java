package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MGame;

import java.util.List;

/**
 * The device's games that are installed on the device (to open or update).
 */
public class InstalledAppsFragment extends AppStatusFragment {

	public InstalledAppsFragment() {
		super(null);
	}

	public InstalledAppsFragment(List<MGame> games) {
		super(games);
	}

	@Override
	boolean shows(int status) {
		// Shows only games whose status is 3 or 4. UpdatableAppsFragment keeps status 3 alone.
		return status == 3 || status == 4;
	}
}
