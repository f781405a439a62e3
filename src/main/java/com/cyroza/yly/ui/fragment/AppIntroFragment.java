package com.cyroza.yly.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.yly.model.MGame;
import com.telsatec.yly.R;

/**
 * The game's introduction tab: its description.
 */
public class AppIntroFragment extends Fragment {
	MGame game;

	public AppIntroFragment() {
	}

	public AppIntroFragment(MGame game) {
		this.game = game;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_introduce_layout, container, false);
		if (game != null && game.description != null) {
			((TextView) view.findViewById(R.id.tv_game_description)).setText(Html.fromHtml(game.description));
		}
		return view;
	}
}
