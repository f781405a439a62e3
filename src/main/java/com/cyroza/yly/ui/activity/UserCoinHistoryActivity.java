/*
 * Shows the user's coin history in a pull-to-refresh list. onCreate calls loadCoinHistory, which
 * fetches the first batch with the fixed argument "1" and replaces coins. It then calls setupList
 * to bind the adapter and listeners, and pulling down repeats that same path. Reaching the last
 * item calls loadCoins with the created_at of the last entry, and its results are appended to the
 * same coins list the adapter shows. Because coins is shared, load-more needs setupList to have
 * run and coins to hold at least one entry.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.api.UserApi;
import com.alibaba.fastjson.JSON;
import com.cyroza.yly.model.MCoin;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.CoinHistoryAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.List;

public class UserCoinHistoryActivity extends BaseActivity implements View.OnClickListener{
	
	List<MCoin> coins;
	 CoinHistoryAdapter adapter;
	 PullToRefreshListView listView;
	
	
	Handler handler = new Handler(){
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_coin_activity);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		loadCoinHistory(true);
	}
	
	
	/**
	 * Runs after every successful full load, so each refresh builds a new adapter over the newly
	 * parsed coins list and installs the listeners again.
	 */
	final void setupList(){
		adapter = new CoinHistoryAdapter(this, coins);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCoinHistory(true);
			}

		});
		listView.setOnLoadMoreListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The request receives the created_at string of the last entry in coins, which
				// needs coins to be non-empty.
				loadCoins(0, coins.get(coins.size() - 1).created_at);
			}

		});
	}
	
	final void loadCoins(int page, String lastDate){
		UserApi.findAllUserCoinHistory(this, lastDate, new RequestCallback(this){
			
			
			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
				List<MCoin> lastCoins = JSON.parseArray(json, MCoin.class);
				if(lastCoins != null){
					// The new entries are added to the list the adapter already holds, so a notify
					// is enough to show them below the existing rows.
					coins.addAll(lastCoins);
					adapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	
	private void loadCoinHistory(final boolean refresh) {
		if(refresh){
			showLoading();
		}
		UserApi.findAllUserCoinHistory(this,"1", new RequestCallback(this){
			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
				// The whole list is replaced rather than merged, and setupList below binds the
				// adapter to this new instance.
				coins = JSON.parseArray(json, MCoin.class);
				hideLoading();
				listView.onRefreshComplete();
				setupList();
			}

			@Override
			public void onFailure(RequestError error) {
				// The pull indicator is closed on failure as well as on success, so a failed
				// refresh does not leave the spinner running.
				listView.onRefreshComplete();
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
		View back = findViewById(R.id.base_banner_iv_left);
		back.setOnClickListener(this);
		setTitle("我的金币");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void reload() {
		// The retry hook shows the loading view and repeats the full first-batch load.
		loadCoinHistory(true);
	}
	
}
