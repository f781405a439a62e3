package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.model.MPlayPage;
import com.cyroza.yly.model.MTab;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GameListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;
import com.norronex.stats.StatsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Game list screen with three type tabs. Each tab's rows live in gamePlayPage.data at the
 * tab's index, so switching tabs and loading more pages never mixes
 * lists.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {
	/** 底部选项卡*/
	int currentTab = 0;

	PullToRefreshListView gameListView;
	/** 列表适配器*/
	GameListAdapter gameAdapter;
	/** 接口返回的数据*/
	MPlayPage gamePlayPage;
	
	private EditText searchEditText;
	private Button searchButton;
	private Button typeButton1, typeButton2, typeButton3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_game);

		initViews();
		refreshData("1", true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(gameAdapter != null)
			gameAdapter.notifyDataSetChanged();
	}

	/** 初始化视图*/
	private void initViews() {
		searchButton = (Button) findViewById(R.id.btn_search);
		searchEditText = (EditText) findViewById(R.id.ed_search);
		gameListView = (PullToRefreshListView) findViewById(R.id.gamelistView);

		searchButton.setOnClickListener(this);

		// 最新
		gameListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = "更新时间: " + SimpleDateFormat.getDateInstance().format(new Date());
				refreshView.setLastUpdatedLabel(label);
				refreshData("1", false);
			}
		});

		// 更多
		gameListView.setOnLoadMoreListener(new PullToRefreshListView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Paging state is read per tab from gamePlayPage.data at currentTab. Until
				// refreshData has set gamePlayPage there is nothing to page.
				if (gamePlayPage == null) {
					return;
				}
				int rowCount = gamePlayPage.data.get(currentTab).size();
				int currentPage = rowCount / AppValues.PAGE_SIZE;
				// Asks for the next page only while the last page came full. For example, 20 rows
				// request "3", and 25 rows request nothing.
				if (rowCount > 0 && rowCount % AppValues.PAGE_SIZE == 0) {
					loadPage(currentPage + 1, String.valueOf(currentPage + 1));
				}
			}
		});
	}

	/** 加载数据*/
	private void loadPage(final int pageIndex, String p) {
		// The current tab's id selects the game type, and p is the page number sent as a string.
		// The rows of the tab that asked take the page, even after a switch to another tab.
		final ArrayList<MGame> rows = gamePlayPage.data.get(currentTab);
		GameApi.getGameListByType(this, gamePlayPage.tabs.get(currentTab).getId(), p, new RequestCallback<ResponseModel>() {
			@Override
			public void onSuccess(ResponseModel response) {
				// New rows are appended to the tab's existing list, so earlier pages stay visible.
				// A null or empty list, or a page that no longer follows the rows (asked twice),
				// leaves the adapter untouched.
				if (response.index_getGameListByType != null && response.index_getGameListByType.size() > 0
						&& rows.size() == (pageIndex - 1) * AppValues.PAGE_SIZE) {
					// 追加数据
					rows.addAll(response.index_getGameListByType);

					// 通知Adapter数据更新
					gameAdapter.setData(gamePlayPage.data.get(currentTab));
					gameAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(RequestError error) {
				showError(error);
			}
		});
	}

	private void refreshData(String p, boolean s) {
		if (s) {
			showLoading();
		}

		ApiRequests.loadPlayPage(this, new RequestCallback<ResponseModel>() {
			@Override
			public void onSuccess(ResponseModel response) {
				// The pull-to-refresh state is ended on both success and failure.
				gameListView.onRefreshComplete();
				hideLoading();

				if (response.index_getPlayPage != null) {
					// A successful refresh replaces the whole page model and returns to the first
					// tab, discarding any appended pages.
					gamePlayPage = response.index_getPlayPage;
					currentTab= 0;

					// 渲染数据
					setupAdapter();
				}
			}

			@Override
			public void onFailure(RequestError error) {
				gameListView.onRefreshComplete();
				showError(error);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gameAdapter.notifyDataSetChanged();
		}
	};

	// Adapter渲染
	protected void setupAdapter() {
		initTabs();
		// Always starts on tab 0, which matches the currentTab reset in refreshData and the first
		// button selected in initTabs.
		gameAdapter = new GameListAdapter(this, gamePlayPage.data.get(0));// 界面初始化显示第一个选项卡
		gameListView.setAdapter(gameAdapter);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setVisibility(View.GONE);
		setTitle(getString(R.string.tab_game));
	}

	private void initTabs() {
		ArrayList<MTab> tabs = gamePlayPage.tabs;
		typeButton1 = (Button) findViewById(R.id.btn_type1);
		typeButton2 = (Button) findViewById(R.id.btn_type2);
		typeButton3 = (Button) findViewById(R.id.btn_type3);

		// Expects at least three tabs; with fewer, tabs.get throws.
		typeButton1.setText(tabs.get(0).getName());
		typeButton2.setText(tabs.get(1).getName());
		typeButton3.setText(tabs.get(2).getName());
		// The first button is marked and the others cleared, as after a refresh; after this,
		// selectTab keeps all three buttons in step.
		typeButton1.setSelected(true);
		typeButton2.setSelected(false);
		typeButton3.setSelected(false);

		typeButton1.setOnClickListener(this);
		typeButton2.setOnClickListener(this);
		typeButton3.setOnClickListener(this);
	}

	private void selectTab(int index) {
		currentTab = index;
		switch (index) {
			case 0:
				typeButton1.setSelected(true);
				typeButton2.setSelected(false);
				typeButton3.setSelected(false);
				break;
			case 1:
				typeButton1.setSelected(false);
				typeButton2.setSelected(true);
				typeButton3.setSelected(false);
				break;
			case 2:
				typeButton1.setSelected(false);
				typeButton2.setSelected(false);
				typeButton3.setSelected(true);
				break;
		}

		// 通知Adapter数据更新
		gameAdapter.setData(gamePlayPage.data.get(index));
		gameAdapter.notifyDataSetChanged();

		// Any failure in the stats call is swallowed so it cannot interrupt a tab switch.
		try {
			StatsAgent.onEvent(this, "play_segment", gamePlayPage.tabs.get(currentTab).getName(), 1);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 搜索
			case R.id.btn_search:
				// Whitespace-only input is ignored, but the untrimmed text is what gets passed on.
				if (!searchEditText.getText().toString().trim().equals("")) {
					openSearch(searchEditText.getText().toString());
				}
				break;
			// 底部选项卡
			case R.id.btn_type1:
				// Clicking the tab that is already selected does nothing.
				if (!typeButton1.isSelected()) {
					selectTab(0);
				}
				break;
			case R.id.btn_type2:
				if (!typeButton2.isSelected()) {
					selectTab(1);
				}
				break;
			case R.id.btn_type3:
				if (!typeButton3.isSelected()) {
					selectTab(2);
				}
				break;
		}
	}

	private void openSearch(String q) {
		Intent i = new Intent(this, GameListActivity.class);
		// Type 4 opens the list screen as a search; both title and keyword carry the query.
		i.putExtra("type", 4);// 搜索
		i.putExtra("title", q);// 搜索关键字
		i.putExtra("keyword", q);// 关键字
		startActivity(i);
	}

	@Override
	protected void reload() {
		refreshData("1", true);
	}
}
