/*
 * Lists a game's gifts in a pull-to-refresh list, fetched with the "id" intent extra and the
 * current user's id. Each load, whether first open, pull or reload, replaces gifts with the reply
 * and builds a fresh adapter through setupAdapter. The pull listener is registered only inside
 * setupAdapter, so pulling works once the first load has returned a list.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GiftListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.List;

public class GameGiftListActivity extends BaseActivity implements
		View.OnClickListener {
	private String gameId;

	private PullToRefreshListView giftListView;
	private GiftListAdapter giftAdapter;

	/** 接口返回的数据*/
	List<MGift> gifts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamegift_list_activity);
		initViews();

		loadGifts(true, "1");
	}

	private void initViews() {
		gameId = getIntent().getStringExtra("id");

		giftListView = (PullToRefreshListView) findViewById(R.id.gamegiftlistView);
	}

	/** Adapter渲染*/
	final void setupAdapter() {
		// A null list is swapped for an empty one, so the adapter always gets a list.
		if (gifts == null) {
			gifts = new ArrayList<MGift>();
		}
		// A new adapter is built on every load instead of updating the old one, and the refresh
		// listener is set again each time.
		giftAdapter = new GiftListAdapter(this, gifts);
		giftListView.setAdapter(giftAdapter);

		giftListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						GameGiftListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.setLastUpdatedLabel(label);
				// A pull reloads without the full-screen loading view, and the list keeps showing
				// until the reply arrives.
				loadGifts(false, "1");
			}
		});
	}

	private void loadGifts(boolean s, String p) {
		if (s) {
			showLoading();
		}

		GameApi.findAllGameGifts(GameGiftListActivity.this, gameId, GameHelper.getUserId(this),
				new RequestCallback<ResponseModel>() {
					@Override
					public void onSuccess(ResponseModel response) {
						hideLoading();
						giftListView.onRefreshComplete();

						// A null list keeps the rows already shown; any list, empty included,
						// replaces them.
						if (response.games_findAllGameGifts != null) {
							gifts = response.games_findAllGameGifts;
							setupAdapter();
						}
					}

					@Override
					public void onFailure(RequestError error) {
						// The pull state is ended on failure too, so the list does not stay stuck
						// refreshing.
						giftListView.onRefreshComplete();
						showError(error);
					}
				});
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle("礼包");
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
		loadGifts(true, "1");
	}
}
