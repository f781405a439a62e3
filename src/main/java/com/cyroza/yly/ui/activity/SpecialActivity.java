/*
 * Lists topic zones in a pull-to-refresh list. onCreate and reload both fetch type "1" through
 * ApiRequests.loadActivities with the loading dialog. ZoneCallback and ZonePageCallback handle the
 * replies, and showZones rebuilds the adapter from a result.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.model.MZone;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.ZoneListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity implements View.OnClickListener {
	PullToRefreshListView listView;
	ZoneListAdapter adapter;
	List<MZone> zones;
	Handler handler = new ZoneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity);
		initViews();

		loadZones("1", true);

	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.specialListView);
		listView.setOnRefreshListener(new ZoneRefreshListener(this));
		listView.setOnLoadMoreListener(new ZoneLoadMoreListener(this));
	}

	/**
	 * The request carries only the type; page goes only to ZonePageCallback along with the reply.
	 */
	final void loadZonePage(int page, String type) {
		ApiRequests
				.loadActivities(this, type, new ZonePageCallback(this, page));
	}

	final void loadZones(String type, boolean showLoadingDialog) {
		if (showLoadingDialog) {
			showLoading();
		}
		ApiRequests.loadActivities(this, type, new ZoneCallback(this,
				showLoadingDialog));
	}

	/**
	 * A null result becomes an empty list, so the adapter always gets data. Each call creates a
	 * fresh adapter and replaces the one already on the list.
	 */
	protected void showZones(List<MZone> zones) {
		if (zones != null) {
			this.zones = zones;
		} else {
			this.zones = new ArrayList<MZone>();
		}
		adapter = new ZoneListAdapter(this, this.zones);
		listView.setAdapter(adapter);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle("专题");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void reload() {
		loadZones("1", true);
	}
}
