/*
 * Drives the main tabbed screen and each tab's activity under Robolectric, with the RealTabs
 * shadows installed through @Config and the server started once by StubServer.start(). Before each
 * test the choreographer is paused, the cached AppState.gameList is cleared and a fresh
 * MainActivity is built. A test then picks a tab with tab(index) and reads that tab's activity
 * from the LocalActivityManager. It waits with waitFor for the tab's server response, then checks
 * labels, toasts, list fragments and started intents. Intents come from the application's queue,
 * so each assertOpens consumes one and must follow its click in order. Tests that change server
 * data or the API_SERVER meta-data restore it in finally.
 */
package com.cyroza.yly.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cyroza.yly.AppState;
import com.cyroza.yly.RealTabs;
import com.cyroza.yly.api.ForumApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.jpush.JpushReceiver;
import com.cyroza.yly.model.MBanner;
import com.cyroza.yly.ui.fragment.DownloadAppsFragment;
import com.cyroza.yly.ui.fragment.InstalledAppsFragment;
import com.cyroza.yly.ui.fragment.LoadingAppsFragment;
import com.cyroza.yly.ui.fragment.UpdatableAppsFragment;
import com.norronex.sdk.callback.ResultListener;
import com.telsatec.yly.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import stub.ApiHandler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
        RealTabs.TabActivities.class})
public class MainTabsTest {
    // Both id and access_token contain "1001", so USER.replace("1001", "1003") switches the id and
    // the token together.
    private static final String USER = "{\"id\":\"1001\",\"name\":\"小明\",\"sex\":1,\"access_token\":\"tk1001\"}";
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        stub.StubServer.start();
    }

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true); // the search word fades for ever: frames run only as the clock moves
        // Cleared so that a game list a previous test left in the static field does not carry over
        // into this test.
        AppState.gameList = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Unlike a plain idle, each of up to 300 rounds advances the looper clock by 20 ms and then
    // sleeps 20 ms. Delayed posts and paused-choreographer frames then run, and background threads
    // get about 6 seconds in all.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T tab(int index) {
        // Switching tabs starts the tab's activity if needed. A wrong T fails with
        // ClassCastException at the caller.
        main.getTabHost().setCurrentTab(index);
        return (T) main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
    }

    private static Intent next() {
        // Reads the application-wide queue, so screens started from tab activities or from the
        // push receiver are seen here too.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String extra, String value) {
        // A null intent, when nothing was started, fails here with a NullPointerException.
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null extra name skips the extra check and compares only the target class.
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheServersPageAndItsBannersOpenByItemType() throws Exception {
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        View top = home.gameListView.getRefreshableView();
        assertEquals("全民枪战", ((TextView) top.findViewById(R.id.tv_home_dayly_recommon_game_title)).getText().toString());
        assertEquals("欢乐斗地主", ((TextView) top.findViewById(R.id.tv_hotgame_name_1)).getText().toString());
        assertEquals("剑侠传说", ((TextView) top.findViewById(R.id.tv_hotgame_name_4)).getText().toString());
        assertEquals("小明", ((TextView) top.findViewById(R.id.tv_starplay_name_1)).getText().toString());
        assertEquals("下载", ((TextView) top.findViewById(R.id.tv_hotgame_operation_1)).getText().toString());
        assertEquals(10, home.gameList.size());

        // Banners 0, 1 and 2 carry different item types. They open game detail with game 101, gift
        // detail with gift 403 and the special screen with id 853.
        home.onBannerClick(0);
        assertOpens(GameDetailActivity.class, "game_id", "101");
        home.onBannerClick(1);
        assertOpens(GiftDetailActivity.class, "gift_id", "403");
        home.onBannerClick(2);
        assertOpens(SpecialActivity.class, "id", "853");

        // A forum banner of item_type 11 opened while logged in goes to a web view. The banner's
        // url goes in as referer and the user's token as auth, e.g. "tk1001".
        GameHelper.saveUserInfo(home, USER);
        MBanner forum = new MBanner();
        forum.id = "856";
        forum.item_type = 11;
        forum.url = "http://bbs.gameportal.example/forum.php?mod=viewthread&tid=12";
        home.openBanner(forum);
        Uri auth = Uri.parse(next().getStringExtra("WEBVIEW_BROWSE_URL"));
        assertEquals(forum.url, auth.getQueryParameter("referer"));
        assertEquals("tk1001", auth.getQueryParameter("auth"));
    }

    @Test
    public void aStarUserOfUnsetSexStillShows() throws Exception {
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        com.alibaba.fastjson.JSONObject star = stub.ApiHandler.DATA.byId("users", "1001");
        Object sex = star.get("sex");
        // Gives the star user sex -1 on the server for one reload, and the finally block puts the
        // old value back.
        star.put("sex", -1);
        try {
            home.response = null;
            new PullRefreshListener(home).onRefresh(home.gameListView);
            waitFor(() -> home.response != null);
        } finally {
            star.put("sex", sex);
        }
        // The reload button stays hidden, so the odd sex value did not make the page load fail.
        assertFalse(home.findViewById(R.id.base_reload_button).isShown());
        TextView name = (TextView) home.gameListView.getRefreshableView().findViewById(R.id.tv_starplay_name_1);
        // No left drawable is set on the name for a sex value of -1.
        assertNull(name.getCompoundDrawables()[0]);
    }

    @Test
    public void homeListRefreshesAndLoadsMore() throws Exception {
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        // response is cleared before each request so the wait detects the next reply.
        home.response = null;
        new LoadMoreListener(home).onLastItemVisible(); // page 2: the stand-in has 10 games online
        waitFor(() -> home.response != null);
        // Page 2 adds nothing, so the list stays at 10 games.
        assertEquals(10, home.gameList.size());
        home.gameList.remove(0);
        home.response = null;
        // After one game is removed, a pull refresh brings the list back to 10, so a refresh
        // replaces the list rather than appending to it.
        new PullRefreshListener(home).onRefresh(home.gameListView);
        waitFor(() -> home.response != null);
        assertEquals(10, home.gameList.size());
    }

    @Test
    public void homeSearchesCategoriesAndAvatar() throws Exception {
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        home.searchEditText.setText("剑侠");
        // Typing hides the hot words view.
        assertEquals(View.GONE, home.hotWordsView.getVisibility());
        home.findViewById(R.id.iv_search_button).performClick();
        assertEquals(View.VISIBLE, home.hotWordsView.getVisibility());
        Intent search = next();
        // A typed keyword opens the search screen with type 4. The hot words view then shows
        // again.
        assertEquals(4, search.getIntExtra("type", 0));
        assertEquals("剑侠", search.getStringExtra("keyword"));
        home.findViewById(R.id.iv_search_button).performClick();
        // With the box empty, a search uses the hot word currently shown.
        assertEquals(home.queryWords[home.queryWordIndex], next().getStringExtra("keyword"));
        // Without hot words, an empty search starts nothing and shows a toast asking for a
        // keyword.
        home.hasQueryWords = false;
        home.findViewById(R.id.iv_search_button).performClick();
        assertNull(next());
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.tv_fenlei).performClick();
        assertOpens(SearchFragmentActivity.class, null, null);
        home.findViewById(R.id.tv_zhuanti).performClick();
        assertOpens(SpecialActivity.class, null, null);
        home.findViewById(R.id.tv_libao).performClick();
        assertOpens(GiftListActivity.class, null, null);
        home.findViewById(R.id.tv_xunbao).performClick();
        assertOpens(TreasureActivity.class, null, null);

        GameHelper.saveUserInfo(home, USER);
        // With the user saved, the left banner icon opens the user screen.
        home.findViewById(R.id.base_banner_iv_left).performClick();
        assertOpens(UserFragmentNewActivity.class, null, null);
    }

    @Test
    public void gameButtonsFollowTheInstalledVersion() throws Exception {
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        // doudizhu at version 50 is offered "打开". xiaoxiao at version 1 is offered "更新", so the
        // server's version for it is above 1.
        install("com.yly.doudizhu", 50);
        install("com.yly.xiaoxiao", 1);
        // onResume is called directly so the home list re-reads the installed versions.
        home.onResume();
        View top = home.gameListView.getRefreshableView();
        assertEquals("打开", ((TextView) top.findViewById(R.id.tv_hotgame_operation_1)).getText().toString());
        assertEquals("更新", ((TextView) top.findViewById(R.id.tv_hotgame_operation_2)).getText().toString());
    }

    private static void install(String pkg, int versionCode) throws InterruptedException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1.0";
        // Registers the package with the shadow package manager. The PACKAGE_ADDED broadcast then
        // lets the app refresh AppState.appInfoCache, and the wait lasts until the package is
        // cached.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitFor(() -> AppState.appInfoCache.containsKey(pkg));
    }

    @Test
    public void homeReloadsOnceTheServerIsBack() throws Exception {
        android.os.Bundle meta = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData;
        String server = meta.getString("API_SERVER");
        // Points the API at a closed port and rebuilds the main screen, so the home request fails
        // and shows the retry button.
        meta.putString("API_SERVER", "http://127.0.0.1:1/");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeActivity home = tab(0);
        final View retry = home.findViewById(R.id.base_reload_button);
        waitFor(() -> retry.isShown());
        // The address is restored before the retry, so the second request reaches the server.
        meta.putString("API_SERVER", server);
        retry.performClick();
        waitFor(() -> home.response != null);
        assertEquals(10, home.gameList.size());
    }

    @Test
    public void anInstallShowsOpenOnItsDetailAndJoinsInstalled() throws Exception {
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        // The first hot game's icon opens its detail screen. The intent is fed straight into a new
        // GameDetailActivity.
        home.gameListView.getRefreshableView().findViewById(R.id.iv_hotgame_icon_1).performClick();
        org.robolectric.android.controller.ActivityController<GameDetailActivity> c =
                Robolectric.buildActivity(GameDetailActivity.class, next()).setup();
        final GameDetailActivity detail = c.get();
        waitFor(() -> detail.response != null);
        assertEquals("下载", detail.progressWheel.getText());
        install("com.yly.doudizhu", 50);
        // Pause and resume make the detail screen re-read the install state after doudizhu is
        // installed.
        c.pause().resume();
        assertEquals("打开", detail.progressWheel.getText());

        final SettingActivity setting = tab(4);
        // The settings tab opens on the installed list, which holds only doudizhu here.
        waitFor(() -> shownList(setting) instanceof InstalledAppsFragment && shownList(setting).getListAdapter() != null);
        assertEquals(1, shownList(setting).getListAdapter().getCount());
        install("com.yly.caitu", 23);
        // Installing caitu while the list is shown must grow it to 2 without leaving the tab.
        waitFor(() -> shownList(setting).getListAdapter() != null && shownList(setting).getListAdapter().getCount() == 2);
    }

    @Test
    public void onMobileDataADownloadFromHomeAsksFirst() throws Exception {
        final HomeActivity home = tab(0); // Wi-Fi is on but not connected, the data goes over the phone network
        waitFor(() -> home.response != null);
        TextView button = (TextView) home.gameListView.getRefreshableView().findViewById(R.id.tv_hotgame_operation_1);
        button.performClick();
        // On mobile data the download button asks for confirmation first.
        assertEquals("确定使用移动网络流量下载吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Its label stays "下载" because nothing downloads until the user confirms.
        assertEquals("下载", button.getText().toString());
    }

    @Test
    public void aDownloadFromHomeShowsUnderDownloadingAndDownloads() throws Exception {
        // Reports Wi-Fi as connected, so the download starts without the mobile data dialog.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        final HomeActivity home = tab(0);
        waitFor(() -> home.response != null);
        View button = home.gameListView.getRefreshableView().findViewById(R.id.tv_hotgame_operation_1);
        button.performClick();
        assertEquals("下载中", ((TextView) button).getText().toString());
        button.performClick(); // paused, so it stays a download in progress
        final SettingActivity setting = tab(4);
        // Settings first shows the installed list. The loading and download tabs then each list
        // the one paused 欢乐斗地主 download.
        waitFor(() -> shownList(setting) instanceof InstalledAppsFragment);
        setting.findViewById(R.id.btn_loading).performClick();
        waitFor(() -> shownList(setting) instanceof LoadingAppsFragment && shownList(setting).getListAdapter() != null);
        ListView rows = shownList(setting).getListView();
        assertEquals(1, rows.getCount());
        assertEquals("欢乐斗地主", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());
        setting.findViewById(R.id.btn_download).performClick();
        waitFor(() -> shownList(setting) instanceof DownloadAppsFragment && shownList(setting).getListAdapter() != null);
        assertEquals(1, shownList(setting).getListAdapter().getCount());
    }

    @Test
    public void gameTabHasAListPerGenreThatPages() throws Exception {
        final GameActivity game = tab(1);
        waitFor(() -> game.gamePlayPage != null);
        // The first genre button reads "网络游戏". Its card count is kept to check that switching back
        // restores it.
        assertEquals("网络游戏", text(game, R.id.btn_type1));
        ListView list = game.gameListView.getRefreshableView();
        int first = list.getAdapter().getCount();
        game.findViewById(R.id.btn_type3).performClick();
        assertTrue(game.findViewById(R.id.btn_type3).isSelected());
        // Genre 3 shows 2 cards, a count different from genre 1's.
        assertEquals(2, game.gameAdapter.getCount());
        assertTrue(first != game.gameAdapter.getCount());
        game.findViewById(R.id.btn_type1).performClick();
        assertEquals(first, game.gameAdapter.getCount());
        game.findViewById(R.id.btn_type3).performClick();
        // gamePlayPage is cleared so the wait detects the reply to the pull refresh.
        game.gamePlayPage = null;
        GameListsTest.pull(game, R.id.gamelistView);
        waitFor(() -> game.gamePlayPage != null);
        // A refresh resets the selection to genre 1, and genre 3 still shows 2 cards afterwards.
        assertTrue(game.findViewById(R.id.btn_type1).isSelected());
        assertFalse(game.findViewById(R.id.btn_type3).isSelected());
        game.findViewById(R.id.btn_type3).performClick();
        assertEquals(2, game.gameAdapter.getCount());

        ((android.widget.EditText) game.findViewById(R.id.ed_search)).setText("消消");
        game.findViewById(R.id.btn_search).performClick();
        // The typed text is passed on as the search keyword.
        assertEquals("消消", next().getStringExtra("keyword"));
    }

    @Test
    public void aGenresNextPageGoesToItsOwnListOnce() throws Exception {
        JSONArray games = ApiHandler.DATA.list("games");
        // The server works on a clone, so the copies added below go away when the original array
        // is put back in finally.
        ApiHandler.DATA.root.put("games", games.clone());
        try {
            GameListsTest.copies("games", "101", 9); // 13 网络游戏
            final GameActivity game = tab(1);
            waitFor(() -> game.gamePlayPage != null);
            final List<?> online = game.gamePlayPage.data.get(0);
            int cards = game.gamePlayPage.data.get(2).size();
            GameListsTest.scrollToEnd(game, R.id.gamelistView);
            // Two scrolls before the first page arrives and a genre switch mid-request check that
            // a second page goes into the online list only once.
            GameListsTest.scrollToEnd(game, R.id.gamelistView); // again before the page comes
            game.findViewById(R.id.btn_type3).performClick();
            waitFor(() -> online.size() >= 13);
            // The extra 300 ms lets a duplicate reply land if one was sent. Exactly 13 online
            // games and an unchanged card count show none was appended twice or to genre 3.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(13, online.size());
            assertEquals(cards, game.gameAdapter.getCount());
        } finally {
            ApiHandler.DATA.root.put("games", games);
        }
    }

    @Test
    public void groupTabOpensTheSpecialAndTheGroups() throws Exception {
        GameHelper.saveUserInfo(RuntimeEnvironment.getApplication(), USER);
        // A one-element array so the anonymous listener can count successes.
        final int[] liked = {0};
        for (String group : new String[] {"102", "103", "105"}) {
            ForumApi.likeGroup(RuntimeEnvironment.getApplication(), "1001", group, new ResultListener() {
                public void onSuccess(Object result) { liked[0]++; }
                public void onFailure(int code) { }
            });
        }
        // All three likes for user 1001 must be stored before the group tab loads.
        waitFor(() -> liked[0] == 3);
        final GroupActivity group = tab(3);
        waitFor(() -> group.response != null);
        assertEquals(5, group.response.users_findAllUserGameGroups.size());
        // Five user groups fill buttons 1 to 5, so button 6 stays hidden.
        assertEquals(View.GONE, group.findViewById(R.id.btn_group6).getVisibility());
        group.findViewById(R.id.btn_group1).performClick();
        assertOpens(HotGroupActivity.class, "id", group.response.users_findAllUserGameGroups.get(0).id);
        group.findViewById(R.id.hotgroup_layout6).performClick();
        // The sixth hot group tile opens the hot group at index 5.
        assertOpens(HotGroupActivity.class, "id", group.response.index_getHotGroups.get(5).id);
        assertEquals("专题活动", text(group, R.id.tv_special));
        group.findViewById(R.id.iv_special).performClick();
        assertOpens(SpecialActivity.class, null, null);
        group.findViewById(R.id.tv_all_group).performClick();
        assertOpens(AllgroupListActivity.class, null, null);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows the exit toast. The second, sent straight after,
        // finishes the activity.
        assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOpenedPushNotificationOpensItsBannersScreen() {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"9\",\"item_id\":\"110\",\"item_type\":10}");
        new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
        assertOpens(HotGroupActivity.class, "id", "110");
    }

    @Test
    public void squareTilesGiftsAndTopUsers() throws Exception {
        GameHelper.saveUserInfo(RuntimeEnvironment.getApplication(), USER.replace("1001", "1003"));
        final SquareActivity square = tab(2);
        // The third gift tile becomes visible once the hot gifts have loaded.
        waitFor(() -> square.findViewById(R.id.gift_layout3).getVisibility() == View.VISIBLE);
        square.findViewById(R.id.iv_activity).performClick();
        assertOpens(NewGameListActivity.class, "title", "最新游戏");
        square.findViewById(R.id.iv_star).performClick();
        assertOpens(DailyGameListActivity.class, "title", "每日推荐");
        square.findViewById(R.id.gift_layout1).performClick();
        assertOpens(GiftDetailActivity.class, "gift_id", square.response.index_getHotGifts.get(0).id);
        square.findViewById(R.id.tv_all_gift).performClick();
        assertOpens(GiftListActivity.class, null, null);
        square.findViewById(R.id.tv_gift_operation1).performClick();
        // The first gift is expired, so claiming it shows only a toast.
        waitFor(() -> "礼包已过期".equals(ShadowToast.getTextOfLatestToast()));
        final String remain = text(square, R.id.tv_gift_remain3);
        square.findViewById(R.id.tv_gift_operation3).performClick();
        // Claiming the third gift changes its remaining count, shows a success toast and copies an
        // activation code starting with "QZ".
        waitFor(() -> !remain.equals(text(square, R.id.tv_gift_remain3)));
        assertEquals("复制激活码成功", ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) square.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().startsWith("QZ"));
        android.widget.AdapterView<?> users = square.findViewById(R.id.pick_top_listview);
        // Clicking the first top user opens their player page with their id as "userid".
        users.performItemClick(users.getChildAt(0), 0, 0);
        assertOpens(PlayerFragmentActivity.class, "userid", square.response.users_pickTreasureTopUsers.get(0).id);
    }

    private static ListFragment shownList(SettingActivity setting) {
        // fragment_container holds whichever list fragment the settings tab is showing.
        return (ListFragment) setting.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void settingListsTheDevicesGamesByStateAndFollowsPackageChanges() throws Exception {
        install("com.yly.doudizhu", 50);
        install("com.yly.xiaoxiao", 1);
        final SettingActivity setting = tab(4);
        waitFor(() -> shownList(setting) instanceof InstalledAppsFragment && shownList(setting).getListAdapter() != null);
        // Both installed games are listed, and only xiaoxiao counts as updatable.
        assertEquals(2, setting.games.size());
        assertEquals(2, shownList(setting).getListAdapter().getCount());
        setting.findViewById(R.id.btn_update).performClick();
        waitFor(() -> shownList(setting) instanceof UpdatableAppsFragment && shownList(setting).getListAdapter() != null);
        assertEquals(1, shownList(setting).getListAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.yly.xiaoxiao");
        // Removing xiaoxiao and broadcasting PACKAGE_REMOVED empties the updatable list shown.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.yly.xiaoxiao")));
        waitFor(() -> shownList(setting).getListAdapter() != null && shownList(setting).getListAdapter().getCount() == 0);
        setting.findViewById(R.id.btn_loading).performClick();
        waitFor(() -> shownList(setting) instanceof LoadingAppsFragment);
        setting.findViewById(R.id.btn_download).performClick();
        waitFor(() -> shownList(setting) instanceof DownloadAppsFragment);
    }

    @Test
    public void aTappedBannerPageOpensItsScreenAndThePagerTurnsByItself() throws Exception {
        final HomeActivity home = tab(0);
        // Waits until the first banner page is laid out with a width, so the touch below lands on
        // it.
        waitFor(() -> home.banners != null && home.bannerPager.getChildCount() > 0 && home.bannerPager.getChildAt(0).getWidth() > 0);
        int[] at = new int[2];
        home.bannerPager.getLocationInWindow(at);
        // Touches the center of the pager in window coordinates.
        float x = at[0] + home.bannerPager.getWidth() / 2f, y = at[1] + home.bannerPager.getHeight() / 2f;
        View window = home.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point make a tap rather than a swipe.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The pager reaching page 1 shows it turned by itself. The intent checked next came from
        // the tap on page 0.
        waitFor(() -> home.bannerPager.getCurrentItem() == 1);
        assertOpens(GameDetailActivity.class, "game_id", "101");
    }
}
