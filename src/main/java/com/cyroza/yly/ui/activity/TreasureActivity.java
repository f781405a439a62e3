/*
 * Lists treasures tied to games, with a pull-to-refresh list and paging. loadTreasures and
 * loadTreasurePage fetch through GiftApi.getAllTreasures, and their callbacks hand the results
 * back. initAdapter binds the treasures list and turns on paging. handleTreasureClick decides for
 * each treasure whether to start a game download, claim it through pickTreasureScore, or both.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MTreasure;
import com.cyroza.yly.model.MVersion;
import com.cyroza.yly.providers.DataProvider;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.TreasureListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;
import com.norronex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TreasureActivity extends BaseActivity implements View.OnClickListener {
	PullToRefreshListView listView;
	List<MTreasure> treasures;
	TreasureListAdapter adapter;
	Handler handler = new TreasureHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usertreasure_activity);
		initViews();

		loadTreasures(true, "1");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows from the current list on return, so they pick up any change made while
		// another screen was open.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.usertreasuretlistView);
		listView.setOnRefreshListener(new TreasureRefreshListener(this));

	}

	final void openGameDetail(String gameId) {
		Intent intent = new Intent(this, GameDetailActivity.class);
		intent.putExtra("game_id", gameId);
		startActivity(intent);
	}

	/**
	 * A null list becomes empty, so the adapter always has data, and the adapter also gets
	 * handler. The load-more listener is attached only here, so paging can start only after this
	 * runs.
	 */
	final void initAdapter() {
		if (treasures == null) {
			treasures = new ArrayList<MTreasure>();
		}
		adapter = new TreasureListAdapter(this, handler,
				treasures);
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new TreasureLoadMoreListener(this));
	}

	/**
	 * Acts only when the treasure has a game with version info. Type 1 starts a download when
	 * DataProvider reports STATUS_NONE for the package, then always claims. Type 2 claims at once
	 * when the package is in AppState.appInfoCache. Otherwise it shows a toast and starts a
	 * download when none is recorded, and claims when a download is already recorded. Other types
	 * do nothing.
	 */
	final void handleTreasureClick(MTreasure treasure) {
		if(treasure.game != null){
		MVersion version_info = treasure.game.version_info;
		if (version_info != null) {
			if (treasure.type == 1) {
				// 下载游戏
				int appState = MainActivity.dataProvider
						.getDownloadStatus(treasure.game.version_info.package_name);
				if (appState == DataProvider.STATUS_NONE) {
					GameHelper.startDownload(treasure.game);
				}
				exchangeTreasure(treasure.id);
			} else if (treasure.type == 2) {
				if (AppState.appInfoCache
						.containsKey(version_info.package_name)) {
					exchangeTreasure(treasure.id);

				} else {
					// 下载APP
					int appState = MainActivity.dataProvider
							.getDownloadStatus(version_info.package_name);
					if (appState == DataProvider.STATUS_NONE) {
						ToastUtil.showToast(this, "下载安装，然后打开才能获取积分");
						GameHelper.startDownload(treasure.game);
					} else {
						exchangeTreasure(treasure.id);
					}
				}
			}
		}
		}
	}

	private void exchangeTreasure(String id) {

		GiftApi.pickTreasureScore(this,
				GameHelper.getUserId(this), id,
				new TreasureExchangeCallback(this));

	}

	/**
	 * Sends the page number as the string argument, so page 2 becomes "2", and passes page on to
	 * TreasurePageCallback.
	 */
	final void loadTreasurePage(int page, String type) {
		GiftApi.getAllTreasures(this, String.valueOf(page), new TreasurePageCallback(this, page));

	}

	private void loadTreasures(boolean showLoadingDialog, String type) {
		if (showLoadingDialog) {
			showLoading();
		}
		GiftApi.getAllTreasures(this, type, new TreasureCallback(this,
				showLoadingDialog));
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void reload() {
		loadTreasures(true, "1");
	}

	/**
	 * The left button closes the screen. The second right slot is made visible with the points
	 * icon and opens PointsMallActivity.
	 */
	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle("寻宝");
		FrameLayout frameView = (FrameLayout) bannerView.findViewById(R.id.base_banner_iv_right_2);
		frameView.setVisibility(View.VISIBLE);
		frameView.setOnClickListener(this);
		ImageView iv = (ImageView) frameView.findViewById(R.id.iv_user);
		iv.setImageResource(R.drawable.button_jifen);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;
		case R.id.base_banner_iv_right_2:
			Intent i = new Intent(TreasureActivity.this,
					PointsMallActivity.class);
			startActivity(i);
			break;
		}
	}
}
