package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GameListAdapter2;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Game list screen; the "type" extra picks one of seven feeds, from 0 to 6, and any other value
 * loads nothing.
 */
public class GameListActivity extends BaseActivity implements View.OnClickListener {
    List<MGame> games;
    PullToRefreshListView listView;
    GameListAdapter2 adapter;
    private int type;
    private String categoryId;
    private int activityId;
    private String keyword;

    /**
     * Results come back through this handler, so list updates run on the thread that owns its
     * looper.
     */
    Handler handler = new GameListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_list_activity);
        initViews();
        // The first page is "1", and passing true shows the loading dialog before the request goes
        // out.
        loadData("1", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only once initAdapter has run, so a resume before the first result
        // skips the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // A missing "type" extra defaults to 0, the daily feed.
        type = getIntent().getIntExtra("type", 0);
        categoryId = getIntent().getStringExtra("category_id");
        activityId = getIntent().getIntExtra("activity_id", 0);
        keyword = getIntent().getStringExtra("keyword");
        listView = (PullToRefreshListView) findViewById(R.id.gamelistView);
        listView.setOnRefreshListener(new GameListRefreshListener(this));
        listView.setOnLoadMoreListener(new GameListLoadMoreListener(this));
    }

    /**
     * Sends what 1 with arg1 holding the has-more flag and obj holding the page of games to the
     * handler.
     */
    private void sendGames(List<MGame> games, int hasmore) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg1 = hasmore;
        message.obj = games;
        handler.sendMessage(message);
    }

    /**
     * Same feed switch as loadData, but it uses the load callbacks that append pages; loadMore is
     * passed to them as an int.
     */
    private void loadPage(int loadMore, String page) {
        switch (type) {
            case 0:
                ApiRequests.loadDailyGames(this, page, new GameListLoadCallback0(this, loadMore));
                break;
            case 1:
                ApiRequests.loadLatestGames(this, page, new GameListLoadCallback1(this, loadMore));
                break;
            case 2:
                ApiRequests.loadHotGames(this, page, new GameListLoadCallback2(this, loadMore));
                break;
            case 3:
                ApiRequests.loadGamesByCategory(this, categoryId, page, new GameListLoadCallback3(this, loadMore));
                break;
            case 4:
                ApiRequests.searchGames(this, keyword, page, new GameListLoadCallback4(this, loadMore));
                break;
            case 5:
                GameApi.findGamesByActivityId(this, String.valueOf(activityId), page,
                        new GameListLoadCallback5(this, loadMore));
                break;
            case 6:
                GameApi.getComingGames(this, page, new GameListLoadCallback6(this, loadMore));
                break;
        }
    }

    /**
     * The loadMore flag both shows the loading dialog and travels into the refresh callback.
     */
    private void loadData(String page, boolean loadMore) {
        if (loadMore) {
            showLoadingDialog();
        }
        // Type 3 needs the "category_id" extra, type 4 needs "keyword" and type 5 needs
        // "activity_id"; if any is missing it goes out as null or 0.
        switch (type) {
            case 0:
                ApiRequests.loadDailyGames(this, page, new GameListRefreshCallback0(this, loadMore));
                break;
            case 1:
                ApiRequests.loadLatestGames(this, page, new GameListRefreshCallback1(this, loadMore));
                break;
            case 2:
                ApiRequests.loadHotGames(this, page, new GameListRefreshCallback2(this, loadMore));
                break;
            case 3:
                ApiRequests.loadGamesByCategory(this, categoryId, page, new GameListRefreshCallback3(this, loadMore));
                break;
            case 4:
                ApiRequests.searchGames(this, keyword, page, new GameListRefreshCallback4(this, loadMore));
                break;
            case 5:
                GameApi.findGamesByActivityId(this, String.valueOf(activityId), page,
                        new GameListRefreshCallback5(this, loadMore));
                break;
            case 6:
                GameApi.getComingGames(this, page, new GameListRefreshCallback6(this, loadMore));
                break;
        }
    }

    /**
     * Builds the list on first use only, so later pages reuse the same list object the adapter
     * holds.
     */
    protected void initAdapter() {
        if (games == null) {
            games = new ArrayList<MGame>();
        }
        adapter = new GameListAdapter2(this, games);
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle(getIntent().getStringExtra("title"));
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
        loadData("1", true);
    }
}
