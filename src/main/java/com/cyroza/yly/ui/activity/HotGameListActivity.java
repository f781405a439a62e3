/*
 * Shows a pull-to-refresh list of hot games fetched from the server page by page. onCreate wires
 * the list listeners in initViews and then requests page 1 with the loading overlay. loadGames
 * replaces the whole list through showGames, while loadGamesPage appends to the existing adapter
 * when the last row becomes visible. Both response paths parse the body into a JSON array and
 * convert it to MGame objects. The adapter field is the shared state: paging runs only after a
 * full load has created it, and handler closes the pull-to-refresh header after full loads.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.BaseJsonHttpResponseHandler;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.HotGameListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hot game list with pull-to-refresh and paging on reaching the last row; each page is taken as 10
 * items.
 */
public class HotGameListActivity extends BaseActivity implements
        View.OnClickListener {
    List<MGame> games;
    /**
     * Null until the first successful full load; showGames replaces it on every refresh, and
     * paging reads its row count to pick the next page.
     */
    HotGameListAdapter adapter;
    PullToRefreshListView gameListView;
    private String categoryId;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_game_list_activity);
        initViews();
        // Pages start at 1; true shows the loading overlay for this first load, whereas a pull
        // passes false because the list already shows its own refresh header.
        loadGames("1", true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because the activity resumes right after onCreate, before the asynchronous first
        // load has had a chance to create the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        gameListView = (PullToRefreshListView) findViewById(R.id.gamelistView);

        categoryId = getIntent().getStringExtra("category_id");
        keyword = getIntent().getStringExtra("keyword");

        gameListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always goes back to page 1 and rebuilds the adapter, so pages added by
                // scrolling are dropped and paging restarts from the new row count.
                loadGames("1", false);
            }
        });
        gameListView.setOnLoadMoreListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // adapter is only set after the first load succeeds; if the list reaches its end
                // before then, there is nothing to page yet.
                if (adapter == null) {
                    return;
                }
                int start = adapter.getCount();
                // Page number is derived from the rows already shown at 10 per page: 20 rows gives
                // 20 / 10 + 1 = 3. A partial last page ends the list.
                if (start % AppValues.PAGE_SIZE == 0) {
                    loadGamesPage(start, String.valueOf(start / AppValues.PAGE_SIZE + 1));
                }
            }
        });
    }

    /**
     * Requests one page and makes it the whole list content; in this class it is always called
     * with page "1". Success and failure both post to handler so the refresh header closes
     * whichever way the load was started.
     */
    private void loadGames(String page, boolean showloading) {
        if (showloading) {
            showLoading();
        }
        ApiRequests.loadHotGames(HotGameListActivity.this, page,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        hideLoading();
                        handler.sendEmptyMessage(0);
                        try {
                            // The response is the list of games; it is turned back into JSON text
                            // and parsed into MGame objects.
                            @SuppressWarnings("unchecked")
                            List<MGame> data = JSONArray.parseArray(
                                    JSONArray.toJSONString(
                                            response),
                                    MGame.class);
                            // A null list from the parser is turned into an empty one inside
                            // showGames, so an empty body still replaces the old rows.
                            showGames(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(R.string.rsp_format_error);
                            // A body that cannot be mapped to MGame objects is reported as a
                            // format error and then as a failed load through the base activity.
                            notifyLoadException();
                        }
                    }

                    @Override
                    public Object parseResponse(String responseBody)
                            throws Throwable {
                        // Decodes the body into a generic JSON array; onSuccess re-serializes that
                        // array and binds it to MGame, so the item type is chosen only there.
                        return JSONArray.parseArray(responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        hideLoading();
                        handler.sendEmptyMessage(0);
                        // No reachable host is reported as a connection problem, a 404 is treated
                        // as an empty result and shows the empty state, and any other failure
                        // toasts and marks the load as failed.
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
     * Adds the next page to the existing adapter; only page is sent to the server, and start, the
     * row count the page follows, is checked when it comes.
     */
    private void loadGamesPage(int start, String page) {
        ApiRequests.loadHotGames(HotGameListActivity.this, page,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // Page loads never post to handler, so the refresh indicator is closed
                        // here directly, on both success and failure.
                        gameListView.onRefreshComplete();
                        try {
                            @SuppressWarnings("unchecked")
                            List<MGame> data = JSONArray.parseArray(
                                    JSONArray.toJSONString(
                                            response),
                                    MGame.class);
                            // An empty or missing page means the end has been reached: nothing is
                            // appended and only the list background changes. A non-empty page is
                            // appended only while the adapter still holds start rows; if a refresh
                            // or another page changed the count in the meantime, the page is
                            // dropped.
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
                            // A 404 for a later page is handled like an empty page, marking the
                            // end of the list rather than an error.
                            gameListView.setBackgroundResource(R.color.content_background);
                        } else {
                            toast(R.string.rsp_error);
                        }

                    }
                });
    }

    /**
     * Each call builds a new adapter, so the row count, and with it the next page number, restarts
     * at the size of this list.
     */
    protected void showGames(List<MGame> games) {
        if (games == null) {
            games = new ArrayList<MGame>();
        }
        adapter = new HotGameListAdapter(this, games);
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
        // Retrying repeats the first load, including the overlay.
        loadGames("1", true);
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there; the message
     * content is ignored and any message closes the refresh header.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            gameListView.onRefreshComplete();
        }
    };
}
