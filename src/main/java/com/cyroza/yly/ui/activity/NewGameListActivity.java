/*
 * Shows the newest games from ApiRequests.loadLatestGames in a pull-to-refresh list. Page 1 is
 * loaded on create and on each pull, and later pages are appended when the last row shows.
 * loadGames rebuilds the adapter through showGames, while loadGamesPage adds to it only while the
 * row count still matches the count the request was made for. The adapter stays null until the
 * first successful full load, and paging is skipped until then.
 */
package com.cyroza.yly.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.BaseJsonHttpResponseHandler;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.NewGameListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Newest games list; it follows the same paging and refresh rules as the hot games list, with 10
 * items per page.
 */
public class NewGameListActivity extends BaseActivity implements
        View.OnClickListener {
    List<MGame> games;
    /**
     * Replaced on every full load; paging derives the next page number from its row count.
     */
    NewGameListAdapter adapter;
    PullToRefreshListView gameListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_game_list_activity);
        initViews();
        // Only the first load shows the overlay; pulls rely on the list's own header.
        loadGames("1", true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because onResume runs before the asynchronous first load can create the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        gameListView = (PullToRefreshListView) findViewById(R.id.gamelistView);
        gameListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 and rebuilds the adapter, dropping pages added by
                // scrolling.
                loadGames("1", false);
            }
        });
        gameListView.setOnLoadMoreListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Null if the end of the list is reached before any load has succeeded: nothing to
                // page yet.
                if (adapter == null) {
                    return;
                }
                int start = adapter.getCount();
                // Page number comes from the row count at 10 per page: 40 rows gives page 5; a
                // short last page ends the list.
                if (start % AppValues.PAGE_SIZE == 0) {
                    loadGamesPage(start, String.valueOf(start / AppValues.PAGE_SIZE + 1));
                }
            }
        });
    }

    /**
     * Only page is sent to the server; start is the row count the page is meant to follow, checked
     * again when the response arrives.
     */
    private void loadGamesPage(int start, String page) {
        ApiRequests.loadLatestGames(NewGameListActivity.this, page,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // Page loads do not post to handler, so the refresh indicator is closed
                        // here on both outcomes.
                        gameListView.onRefreshComplete();
                        try {
                            @SuppressWarnings("unchecked")
                            List<MGame> data = JSONArray.parseArray(
                                    JSONArray.toJSONString(
                                            response),
                                    MGame.class);
                            // An empty or missing page marks the end: nothing is appended and only
                            // the background changes. A non-empty page is dropped if a refresh or
                            // another page changed the row count after the request was made.
                            if (data == null || data.size() == 0) {
                                gameListView.setBackgroundResource(R.color.content_background);
                            } else if (start == adapter.getCount()) {
                                // A page asked for twice at the same end is added once.
                                adapter.addGames(data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(R.string.rsp_format_error);
                        }
                    }

                    @Override
                    public Object parseResponse(String responseBody)
                            throws Throwable {
                        return JSONArray.parseArray(responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        gameListView.onRefreshComplete();
                        if (throwable instanceof UnknownHostException) {
                            reportConnectException();
                        } else if (statusCode == 404) {
                            // A 404 for a later page is treated like an empty page rather than an
                            // error.
                            gameListView.setBackgroundResource(R.color.content_background);
                        } else {
                            toast(R.string.rsp_error);
                        }

                    }
                });
    }

    /**
     * Requests one page and makes it the whole list, always page "1" here; success and failure
     * both post to handler so the refresh header closes.
     */
    private void loadGames(String page, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        ApiRequests.loadLatestGames(NewGameListActivity.this, page,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        hideLoading();
                        try {
                            handler.sendEmptyMessage(0);
                            @SuppressWarnings("unchecked")
                            List<MGame> data = JSONArray.parseArray(
                                    JSONArray.toJSONString(
                                            response),
                                    MGame.class);
                            // showGames turns a null result into an empty list, so an empty body
                            // still clears the old rows.
                            showGames(data);

                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(R.string.rsp_format_error);
                            // Mapping failures are toasted as a format error and then reported as
                            // a failed load.
                            notifyLoadException();
                        }
                    }

                    @Override
                    public Object parseResponse(String responseBody)
                            throws Throwable {
                        // onSuccess re-serializes this generic array and binds it to MGame, so the
                        // item type is chosen only there.
                        return JSONArray.parseArray(responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        hideLoading();
                        handler.sendEmptyMessage(0);
                        // No reachable host is a connection problem, a 404 shows the empty state,
                        // and other failures toast and mark the load as failed.
                        if (throwable instanceof UnknownHostException) {
                            reportConnectException();
                        } else if (statusCode == 404) {
                            showEmpty();
                        } else {
                            toast(R.string.rsp_error);
                            notifyLoadException();
                        }

                    }
                });
    }

    /**
     * A new adapter restarts the row count, and with it the paging, at the size of this list.
     */
    protected void showGames(List<MGame> games) {
        if (games == null) {
            games = new ArrayList<MGame>();
        }
        adapter = new NewGameListAdapter(this, games);
        gameListView.setAdapter(adapter);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        // The title comes from the "title" extra of the launching intent.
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
        loadGames("1", true);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            gameListView.onRefreshComplete();
        }
    };
}
