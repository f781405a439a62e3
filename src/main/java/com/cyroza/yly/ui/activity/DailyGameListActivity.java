/*
 * Lists the daily games. The title comes from the "title" extra of the starting intent, read in
 * initTitleBar while setContentView runs. reload asks ApiRequests.loadDailyGames for the list,
 * both at start and from the reload button. Tapping a row opens GameDetailActivity with the game's
 * id under "game_id".
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.DailyGameAdapter;
import com.norronex.sdk.callback.ResponseListener;
import com.telsatec.yly.R;

import java.util.List;

/**
 * 每日推荐: the daily games; a row opens the game's details.
 */
public class DailyGameListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_game_list_activity);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		reload();
	}

	@Override
	protected void initTitleBar() {
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void reload() {
		showLoading();
		// The reply is cast to a list of MGame below.
		ApiRequests.loadDailyGames(this, "1", new ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Object result) {
				hideLoading();
				// There is no empty check: an empty reply shows an empty list, not the empty view.
				listView.setAdapter(new DailyGameAdapter(DailyGameListActivity.this, (List<MGame>) result));
			}

			@Override
			public void onError(int code) {
				showError(new RequestError(code));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is the MGame that DailyGameAdapter holds at that position.
		MGame game = (MGame) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, GameDetailActivity.class);
		intent.putExtra("game_id", game.id);
		startActivity(intent);
	}
}
