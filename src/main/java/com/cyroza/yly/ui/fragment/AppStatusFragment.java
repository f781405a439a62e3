package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.activity.GameDetailActivity;
import com.cyroza.yly.ui.adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the device's games (those the server matched to the installed apps) in the states a
 * tab shows; a row opens the game's details. The states are read each time the list is shown.
 */
abstract class AppStatusFragment extends ListFragment {
	List<MGame> games;

	AppStatusFragment(List<MGame> games) {
		// A null list is treated as empty.
		this.games = games != null ? games : new ArrayList<MGame>();
	}

	/** Whether a game in the given GameHelper.getStatus state belongs in this list. */
	abstract boolean shows(int status);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rebuilt whenever the activity is created, so install states are read fresh; games
		// without version_info never show.
		List<MGame> shown = new ArrayList<MGame>();
		for (MGame game : games) {
			if (game.version_info != null && shows(GameHelper.getStatus(game.version_info.package_name,
					game.version_info.version_code, game.version_info.version))) {
				shown.add(game);
			}
		}
		setListAdapter(new GameListAdapter(getActivity(), shown));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Taken from the list, not games, since positions index only the filtered rows.
		MGame game = (MGame) l.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), GameDetailActivity.class);
		intent.putExtra("game_id", game.id);
		startActivity(intent);
	}
}
