/*
 * Lists gift packs matching the "keyword" intent extra. onCreate reads the keyword, finds the list
 * view, then requests page "1" through GiftApi.searchGameGifts with GiftSearchLoadCallback. Unlike
 * GiftListActivity, no adapter is built on create: initAdapter wraps whatever the gifts field
 * holds when it is called, so gifts must be assigned first. Only a refresh listener is attached,
 * and there is no load-more listener.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GiftListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.List;

public class GiftSearchListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView listView;
    private String keyword;
    List<MGift> gifts;
    private GiftListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_search_activity);
        initKeyword();
        loadSearchResults(true, "1");
    }

    /**
     * Also finds the list view, which initAdapter needs, so this must run before it.
     */
    private void initKeyword() {
        keyword = getIntent().getStringExtra("keyword");
        listView = (PullToRefreshListView) findViewById(R.id.giftlistView);
    }

    final void initAdapter() {
        // The adapter receives the list that gifts refers to at this moment.
        adapter = new GiftListAdapter(this, gifts);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new GiftSearchRefreshListener(this));
    }

    void loadSearchResults(boolean showLoading, String page) {
        if (showLoading) {
            showLoading();
        }
        // The same keyword from the intent is used for every page requested.
        GiftApi.searchGameGifts(this, keyword, page,
                new GiftSearchLoadCallback(this, showLoading));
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void reload() {
        // A retry restarts the search from page "1" with the loading indicator shown.
        loadSearchResults(true, "1");
    }
}
