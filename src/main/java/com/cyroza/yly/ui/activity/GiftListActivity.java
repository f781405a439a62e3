/*
 * Lists all gift packs in a pull-to-refresh list, with a search box that opens
 * GiftSearchListActivity for a non-empty keyword. initViews creates the gifts list and the adapter
 * once, and both share that one list, so showGifts updates the rows by changing the list and
 * notifying the adapter. loadGifts requests a page through GiftApi.getAllGifts with
 * GiftListLoadCallback. The same showLoading flag decides in showGifts whether to replace or
 * append.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GiftListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView listView;
    private EditText searchInput;
    private Button searchButton;

    List<MGift> gifts;
    private GiftListAdapter adapter;
    /**
     * Package-visible page value, starting at "1", which onCreate uses for the first request.
     */
    String page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_list_activity);
        initViews();
        loadGifts(true, page);
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        gifts = new ArrayList<MGift>();
        adapter = new GiftListAdapter(this, gifts);
        listView = (PullToRefreshListView) findViewById(R.id.giftlistView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new GiftListRefreshListener(this));
        listView.setOnLoadMoreListener(new GiftListLoadMoreListener(this));
    }

    @Override
    public void finish() {
        // Resources are released before super.finish runs.
        releaseResources();
        super.finish();
    }

    /**
     * A call with showLoading true replaces the contents: 10 old items plus 5 new gives 5. A call
     * with false appends and gives 15. Either way onRefreshComplete ends the pull-to-refresh
     * state.
     */
    void showGifts(boolean showLoading, List<MGift> list) {
        if (showLoading) {
            gifts.clear();
        }
        gifts.addAll(list);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    void loadGifts(boolean showLoading, String page) {
        if (showLoading) {
            showLoading();
        }
        GiftApi.getAllGifts(this, page, new GiftListLoadCallback(this, showLoading));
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

    private void openSearch(String keyword) {
        Intent intent = new Intent(this, GiftSearchListActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
            case R.id.btn_search:
                // The input is trimmed, so a keyword of only spaces becomes empty and opens
                // nothing.
                String keyword = searchInput.getText().toString().trim();
                if (!"".equals(keyword)) {
                    openSearch(keyword);
                }
                break;
        }
    }

    @Override
    protected void reload() {
        // A retry always goes back to page "1" with the loading indicator shown.
        loadGifts(true, "1");
    }
}
