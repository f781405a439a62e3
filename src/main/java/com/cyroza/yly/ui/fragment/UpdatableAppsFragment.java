package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MGame;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's games with a newer version: the list SettingActivity filtered from all its games,
 * less its "-1" head marker, checked again each time it is shown.
 */
public class UpdatableAppsFragment extends AppStatusFragment {

	public UpdatableAppsFragment() {
		super(null);
	}

	public UpdatableAppsFragment(List<MGame> updatable, List<MGame> games) {
		super(withoutMarker(updatable));
	}

	private static List<MGame> withoutMarker(List<MGame> updatable) {
		List<MGame> games = new ArrayList<MGame>();
		if (updatable != null) {
			for (MGame game : updatable) {
				// Keeps every game whose id is not "-1". A null list gives an empty one.
				if (!"-1".equals(game.id)) {
					games.add(game);
				}
			}
		}
		return games;
	}

	@Override
	boolean shows(int status) {
		// Only status 3 is shown.
		return status == 3;
	}
}
