/*
 * Pages a game's guides in a pull-to-refresh list, keyed by the "id" intent extra. refreshGuides
 * fetches page "1", replaces guides and builds a new adapter; reaching the last row calls
 * loadGuides for the next page, which appends to the same list. Both calls go to
 * GameApi.findAllGameGuides with a page string, the user id and the game id. Paging state is
 * nothing but guides.size() measured against AppValues.PAGE_SIZE.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGameGuide;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GameGuideAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.List;

/** 游戏攻略*/
public class GameGuideActivity extends BaseActivity implements
		View.OnClickListener {
	private String gameId;

	PullToRefreshListView guideListView;
	private GameGuideAdapter guideAdapter;

	List<MGameGuide> guides;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameguide_activity);
		initViews();

		refreshGuides(true);
	}

	private void initViews() {
		gameId = getIntent().getStringExtra("id");

		guideListView = (PullToRefreshListView) findViewById(R.id.gameguidelistView);

		// Does nothing until a refresh has set guides.
		guideListView.setOnLoadMoreListener(new PullToRefreshListView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The next page number comes from the row count using integer division; a short
				// last page ends the list.
				if (guides != null && guides.size() % AppValues.PAGE_SIZE == 0) {
					// If PAGE_SIZE were 10, 20 rows ask for page "3" with page 20, and 25 rows ask
					// for nothing. An empty list also passes the check and asks for page "1" with
					// page 0.
					loadGuides(
							String.valueOf(guides.size() / AppValues.PAGE_SIZE + 1),
							guides.size());
				}
			}
		});

		guideListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						GameGuideActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.setLastUpdatedLabel(label);

				refreshGuides(false);
			}
		});
	}

	/** 加载游戏攻略*/
	final void loadGuides(String p, final int page) {
		GameApi.findAllGameGuides(GameGuideActivity.this,
				p, GameHelper.getUserId(this), gameId,
				new RequestCallback<ResponseModel>() {
					@Override
					public void onSuccess(ResponseModel response) {
						// An empty page, or one asked for twice at the same end (page is the row
						// count it follows), leaves the list unchanged. On success the refresh
						// state is not ended here, only on failure.
						if (response.games_findAllGameGuides != null
								&& response.games_findAllGameGuides.size() > 0
								&& guides.size() == page) {
							// Appends in place, so rows from earlier pages stay above the new
							// ones.
							guides.addAll(response.games_findAllGameGuides);

							guideAdapter.setData(guides);
							guideAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(RequestError error) {
						guideListView.onRefreshComplete();
						showError(error);
					}
				});
	}

	/** Adapter渲染*/
	final void setupAdapter() {
		// Requires guides to be set; refreshGuides calls it only after a non-null reply.
		guideAdapter = new GameGuideAdapter(this, guides);
		guideListView.setAdapter(guideAdapter);
	}

	/** 刷新游戏攻略*/
	private void refreshGuides(boolean s) {
		if (s) {
			showLoading();
		}

		GameApi.findAllGameGuides(GameGuideActivity.this,
				"1", GameHelper.getUserId(this), gameId,
				new RequestCallback<ResponseModel>() {
					@Override
					public void onSuccess(ResponseModel response) {
						// The pull state and loading view are ended before the reply is checked,
						// so a null list still stops the spinner.
						guideListView.onRefreshComplete();
						hideLoading();

						// A null list keeps the current rows; any list, empty included, replaces
						// them and resets paging to its size.
						if (response.games_findAllGameGuides != null) {
							guides = response.games_findAllGameGuides;
							setupAdapter();
						}
					}

					@Override
					public void onFailure(RequestError error) {
						guideListView.onRefreshComplete();
						showError(error);
					}
				});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Binds the current guides to the adapter again and redraws, so it needs setupAdapter
			// to have run.
			guideAdapter.setData(guides);
			guideAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle("游戏攻略");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void reload() {
		refreshGuides(true);
	}
}
