/*
 * Backs a game's guides tab with BaseListFragment. The first page of guides is handed in, and
 * GameGuideAdapter shows the rows. A tap opens GuideDetailActivity with the guide's id. Reaching
 * the end of a full page does not fetch another page; it opens GameGuideActivity for the game.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.cyroza.yly.model.MGameGuide;
import com.cyroza.yly.ui.activity.GameGuideActivity;
import com.cyroza.yly.ui.activity.GuideDetailActivity;
import com.cyroza.yly.ui.adapter.GameGuideAdapter;
import com.norronex.sdk.callback.ResultCallback;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The game's guides tab: a tap opens the guide; the end of a full first page opens the game's
 * whole guide list.
 */
public class AppStrategyFragment extends BaseListFragment<MGameGuide> {
	String gameId;

	public AppStrategyFragment() {
		// With no arguments the list starts empty, because BaseListFragment turns the null list
		// into an empty one, and gameId stays null.
		this(null, null);
	}

	public AppStrategyFragment(ArrayList<MGameGuide> guides, String gameId) {
		super(guides);
		this.gameId = gameId;
	}

	@Override
	int getLayoutId() {
		return R.layout.game_stragegy_layout;
	}

	@Override
	int getListId() {
		return R.id.stragegylistView;
	}

	@Override
	BaseAdapter createAdapter() {
		return new GameGuideAdapter(getActivity(), items);
	}

	@Override
	void onRowClick(MGameGuide guide) {
		Intent intent = new Intent(getActivity(), GuideDetailActivity.class);
		intent.putExtra("guide_id", guide.id);
		startActivity(intent);
	}

	@Override
	boolean loadMore(MGameGuide last, ResultCallback callback) {
		// The game's id goes under the key "id", which is GameGuideActivity's extra, and not
		// "game_id".
		Intent intent = new Intent(getActivity(), GameGuideActivity.class);
		intent.putExtra("id", gameId);
		startActivity(intent);
		// Returning false sets BaseListFragment's noMore flag. GameGuideActivity therefore opens
		// at most once for each fragment instance, however long the user keeps scrolling at the
		// end.
		return false;
	}
}
