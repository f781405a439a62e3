/*
 * Drives the game-list screens through Robolectric against StubServer, reusing the waits, taps and
 * sign-in helpers of GameScreensTest and its per-test provider setup. Most checks work through
 * PullToRefreshListView: scrolling to its end loads the next page, and pulling it reloads the
 * first. Several tests swap whole collections in ApiHandler.DATA.root or change the manifest's
 * API_SERVER to force short, empty or failed answers. Each of those tests puts the original back
 * in a finally block so that later tests see the seeds unchanged.
 */
package com.cyroza.yly.ui.activity;

import static com.cyroza.yly.ui.activity.GameScreensTest.login;
import static com.cyroza.yly.ui.activity.GameScreensTest.next;
import static com.cyroza.yly.ui.activity.GameScreensTest.shows;
import static com.cyroza.yly.ui.activity.GameScreensTest.tap;
import static com.cyroza.yly.ui.activity.GameScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.yly.widget.GameTagView;
import com.cyroza.yly.model.MTag;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.norronex.sdk.ApiClient;
import com.telsatec.yly.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.ApiHandler;

@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.StubServer.start();
    }

    @org.junit.Before
    public void provider() {
        // Runs GameScreensTest's setup before every test, so both classes start each test from the
        // same provider state.
        new GameScreensTest().provider();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static ListView list(Activity a, int id) {
        // Counts and clicks go to the inner ListView, because the pull-to-refresh wrapper is not
        // itself an AdapterView.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Scrolls the list to its end as the user would, which asks for more. */
    static void scrollToEnd(Activity a, int id) {
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
        // getCount may include the list's header and footer rows, so this is their count as well
        // as the data rows'.
        int n = p.getRefreshableView().getCount();
        // Reporting rows 0 to n-1 visible out of n marks the last row as on screen. The idle state
        // that follows is what makes the list ask for more.
        p.onScroll(p.getRefreshableView(), 0, n, n);
        p.onScrollStateChanged(p.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down past the refresh point. */
    static void pull(Activity a, int id) {
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // A drag from y = 10 to y = 600, 590 pixels over 20 ms, carries the header well past its
        // refresh point before release.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void gameListPagesRefreshesAndShowsEmpty() throws Exception {
        final GameListActivity a = start(GameListActivity.class, new Intent().putExtra("type", 1).putExtra("title", "最新"));
        // Type 1 serves a first page of ten games.
        waitFor(() -> list(a, R.id.gamelistView).getCount() == 10);
        scrollToEnd(a, R.id.gamelistView);
        // Asking for more after the first page finds nothing further, so the handler clears
        // hasMore and the count stays at 10.
        waitFor(() -> !((GameListHandler) a.handler).hasMore);
        assertEquals(10, list(a, R.id.gamelistView).getCount());
        final Object shown = a.adapter;
        pull(a, R.id.gamelistView);
        // A refresh builds a new adapter, so the identity check tells the reloaded list apart from
        // the one shown before.
        waitFor(() -> a.adapter != shown && list(a, R.id.gamelistView).getCount() == 10);

        // Type 4 searches by keyword. A keyword that matches nothing must end in the empty view
        // rather than an empty list.
        final GameListActivity none = start(GameListActivity.class, new Intent().putExtra("type", 4).putExtra("keyword", "不存在的词"));
        waitFor(() -> shows(none.getWindow().getDecorView(), "暂无内容"));
    }

    @Test
    public void latestHotAndDailyListsShowTheirGames() throws Exception {
        final NewGameListActivity latest = start(NewGameListActivity.class, new Intent().putExtra("title", "最新游戏"));
        waitFor(() -> list(latest, R.id.gamelistView).getCount() == 10);
        scrollToEnd(latest, R.id.gamelistView); // an empty page 2 ends the list, no failure shown
        // The list gets a background once its end is reached, which marks the moment the empty
        // page 2 has been handled.
        waitFor(() -> latest.findViewById(R.id.gamelistView).getBackground() != null);
        final HotGameListActivity hot = start(HotGameListActivity.class, new Intent().putExtra("title", "热门游戏"));
        waitFor(() -> list(hot, R.id.gamelistView).getCount() == 10);
        scrollToEnd(hot, R.id.gamelistView);
        waitFor(() -> hot.findViewById(R.id.gamelistView).getBackground() != null);
        // No toast appeared on either screen, so reaching the end was not reported as a failure.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        final DailyGameListActivity daily = start(DailyGameListActivity.class, new Intent().putExtra("title", "每日推荐"));
        final ListView dl = (ListView) daily.findViewById(R.id.listView);
        waitFor(() -> dl.getCount() > 0);
        tap(dl, 0);
        assertEquals(GameDetailActivity.class.getName(), next(daily).getComponent().getClassName());
    }

    /** Scrolls to the end twice before the page comes, then again: the page, and the short last page, come once. */
    static void endTwice(Activity a, int id, int rows) throws InterruptedException {
        // The second scroll comes before the first page request answers and must not add a second
        // request for the same page.
        scrollToEnd(a, id);
        scrollToEnd(a, id);
        waitFor(() -> list(a, id).getCount() >= rows);
        scrollToEnd(a, id);
        // After the full list has loaded, a further scroll must not fetch the short last page
        // again. With 13 games the count must stay 13 (10 + 3), not grow to 16.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(rows, list(a, id).getCount());
    }

    /** n copies of the stand-in's item under new ids. */
    static void copies(String coll, String id, int n) {
        for (int i = 0; i < n; i++) {
            // Each clone gets an id of the form "<id>-<n>", for example 101-0, 101-1 and 101-2, so
            // the copies never clash with the seeds or with each other.
            ApiHandler.DATA.list(coll).add(((JSONObject) ApiHandler.DATA.byId(coll, id).clone()).fluentPut("id", id + "-" + i));
        }
    }

    @Test
    public void shortLastPagesComeOnce() throws Exception {
        JSONArray games = ApiHandler.DATA.list("games"), guides = ApiHandler.DATA.list("guides");
        // The live lists are replaced with clones, so the copies added below go into the clones
        // and disappear when the originals are put back.
        ApiHandler.DATA.root.put("games", games.clone());
        ApiHandler.DATA.root.put("guides", guides.clone());
        try {
            copies("games", "101", 3); // 13 games online
            copies("guides", "201", 9); // 11 guides of game 101
            final NewGameListActivity latest = start(NewGameListActivity.class, new Intent().putExtra("title", "最新游戏"));
            waitFor(() -> list(latest, R.id.gamelistView).getCount() == 10);
            // 13 rows means one full page of 10 and a short page of 3, each fetched once.
            endTwice(latest, R.id.gamelistView, 13);
            final HotGameListActivity hot = start(HotGameListActivity.class, new Intent().putExtra("title", "热门游戏"));
            waitFor(() -> list(hot, R.id.gamelistView).getCount() == 10);
            endTwice(hot, R.id.gamelistView, 13);
            final GameGuideActivity g = start(GameGuideActivity.class, new Intent().putExtra("id", "101"));
            waitFor(() -> list(g, R.id.gameguidelistView).getCount() == 10);
            // Guides page the same way: 10 and then 1 gives 11.
            endTwice(g, R.id.gameguidelistView, 11);
        } finally {
            ApiHandler.DATA.root.put("games", games);
            ApiHandler.DATA.root.put("guides", guides);
        }
    }

    @Test
    public void emptyLatestAndHotListsShowTheEmptyView() throws Exception {
        JSONArray games = ApiHandler.DATA.list("games");
        // An empty games list makes both screens show their empty view instead of rows.
        ApiHandler.DATA.root.put("games", new JSONArray());
        try {
            final NewGameListActivity latest = start(NewGameListActivity.class, new Intent().putExtra("title", "最新游戏"));
            waitFor(() -> shows(latest.getWindow().getDecorView(), "暂无内容"));
            final HotGameListActivity hot = start(HotGameListActivity.class, new Intent().putExtra("title", "热门游戏"));
            waitFor(() -> shows(hot.getWindow().getDecorView(), "暂无内容"));
        } finally {
            ApiHandler.DATA.root.put("games", games);
        }
    }

    @Test
    public void listEndsAfterAFailedFirstLoadAreQuiet() throws Exception {
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        String server = meta.getString("API_SERVER");
        // Port 1 on localhost refuses connections, so each screen's first load fails and shows the
        // reload button.
        meta.putString("API_SERVER", "http://127.0.0.1:1/");
        try {
            for (Class<? extends Activity> c : java.util.Arrays.asList(NewGameListActivity.class, HotGameListActivity.class, GameActivity.class)) {
                final Activity a = start(c, new Intent().putExtra("title", "游戏"));
                waitFor(() -> a.findViewById(R.id.base_reload_button).isShown());
                // The empty list holds the pull-to-refresh loading header and footer, so its end shows.
                PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.gamelistView);
                // With two rows visible out of two, the end of the list is on screen.
                p.onScroll(p.getRefreshableView(), 0, 2, 2);
                p.onScrollStateChanged(p.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                // Reaching the end after a failed first load must not add rows: the count stays 0.
                assertEquals(0, list(a, R.id.gamelistView).getCount());
            }
        } finally {
            meta.putString("API_SERVER", server);
        }
    }

    @Test
    public void specialAndCategoryOpenTheirGames() throws Exception {
        final SpecialActivity s = start(SpecialActivity.class, new Intent());
        // StubServer serves two zones on the special screen.
        waitFor(() -> list(s, R.id.specialListView).getCount() == 2);
        ListView zones = list(s, R.id.specialListView);
        zones.getAdapter().getView(0, null, zones).performClick();
        Intent games = next(s);
        // A zone opens the game list with type 5, and that zone holds 3 games.
        assertEquals(5, games.getIntExtra("type", 0));
        final GameListActivity zone = start(GameListActivity.class, games);
        waitFor(() -> list(zone, R.id.gamelistView).getCount() == 3);

        final SearchFragmentActivity c = start(SearchFragmentActivity.class, new Intent());
        waitFor(() -> c.findViewById(R.id.game_category_gridview) != null
                && ((AdapterView<?>) c.findViewById(R.id.game_category_gridview)).getCount() == 4);
        tap((AdapterView<?>) c.findViewById(R.id.game_category_gridview), 0);
        Intent cat = next(c);
        // A category opens the game list with type 3.
        assertEquals(3, cat.getIntExtra("type", 0));
        final GameListActivity byCat = start(GameListActivity.class, cat);
        waitFor(() -> list(byCat, R.id.gamelistView).getCount() > 0);
    }

    @Test
    public void guidesListAndGuideFavourite() throws Exception {
        // Marking a guide as a favourite needs a signed-in user, here seed 1004.
        login("1004");
        final GameGuideActivity g = start(GameGuideActivity.class, new Intent().putExtra("id", "101"));
        waitFor(() -> list(g, R.id.gameguidelistView).getCount() > 0);
        final GuideDetailActivity d = start(GuideDetailActivity.class, new Intent().putExtra("guide_id", "201"));
        final TextView fav = (TextView) d.findViewById(R.id.base_banner_iv_right);
        waitFor(() -> "收藏".equals(fav.getText().toString()));
        fav.performClick();
        // Each tap flips the banner text between 收藏 and 已收藏, but only after the server answers, so
        // every state is waited for.
        waitFor(() -> "已收藏".equals(fav.getText().toString()));
        fav.performClick();
        waitFor(() -> "收藏".equals(fav.getText().toString()));
    }

    @Test
    public void webPagesAndPointsRules() throws Exception {
        // The browser loads exactly the URL passed in the WEBVIEW_BROWSE_URL extra.
        WebBrowserActivity w = start(WebBrowserActivity.class, new Intent().putExtra("WEBVIEW_BROWSE_URL", "http://127.0.0.1:8765/a"));
        ShadowWebView web = shadowOf((android.webkit.WebView) w.findViewById(R.id.webview));
        assertEquals("http://127.0.0.1:8765/a", web.getLastLoadedUrl());
        GomeActivity shop = start(GomeActivity.class, new Intent());
        assertEquals("http://m.shop.example/m", shadowOf((android.webkit.WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        shop.findViewById(R.id.base_banner_iv_left).performClick();
        shop.findViewById(R.id.base_banner_iv_left).performClick(); // a quick second tap
        // The screen must still finish even after a quick second tap on the back button.
        assertTrue(shop.isFinishing());

        // ApiClient is initialised first because the rules page's address is built through it.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
        PointsMallActivity rules = start(PointsMallActivity.class, new Intent());
        android.webkit.WebView rulesView = (android.webkit.WebView) rules.findViewById(R.id.wv_browser);
        assertTrue(shadowOf(rulesView).getLastLoadedUrl().endsWith("win_score_rule.html"));
        // The loaded page is pushed onto the shadow WebView's history, and a second page is pushed
        // after it, so there is one step to go back.
        shadowOf(rulesView).pushEntryToHistory(shadowOf(rulesView).getLastLoadedUrl());
        shadowOf(rulesView).pushEntryToHistory("http://app.example/static/h5/kd/more.html");
        // The first back goes back a page in the WebView and leaves the screen open; the second,
        // with no history left, finishes it.
        rules.onBackPressed();
        assertTrue(!rules.isFinishing());
        rules.onBackPressed();
        assertTrue(rules.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the screen loads the error page from its assets instead of the
        // rules.
        shadowOf(cm).setActiveNetworkInfo(null);
        PointsMallActivity offline = start(PointsMallActivity.class, new Intent());
        assertEquals("file:///android_asset/common/file/error.html",
                shadowOf((android.webkit.WebView) offline.findViewById(R.id.wv_browser)).getLastLoadedUrl());
        assertTrue(new String(offline.getAssets().open("common/file/error.html").readAllBytes(), "UTF-8").contains("网络连接失败"));
    }

    @Test
    public void tagLineTakesMoreThanFiveTags() {
        MTag[] tags = new MTag[7];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = new MTag();
            tags[i].name = "标签" + i;
        }
        // Seven tags, two more than five. The test expects line[6] to keep its name and to take
        // the same colour as line[1].
        GameTagView.Tag[] line = GameTagView.toTags(tags);
        assertEquals("标签6", line[6].getName());
        assertEquals(line[1].getColor(), line[6].getColor());
        GameTagView view = new GameTagView(RuntimeEnvironment.getApplication());
        // Setting an empty tag set first, then a real one, must leave the view visible, as happens
        // when a reused view moves from a game without tags to one with tags.
        view.setTags(new GameTagView.Tag[0], " "); // a reused view: a game without tags first
        view.setTags(line, " ");
        assertEquals(android.view.View.VISIBLE, view.getVisibility());
    }
}
