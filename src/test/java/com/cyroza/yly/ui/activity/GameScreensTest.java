/*
 * Exercises the game detail screen and the photo viewer under Robolectric against a local server
 * that StubServer.start() starts once for the class. Each test logs in or out through GameHelper,
 * then builds GameDetailActivity for a game id and waits with waitFor until its response arrives.
 * It then clicks views and checks labels, started intents, toasts and the download records the
 * provider and server keep. Tests share the static MainActivity.dataProvider, which is replaced
 * before each test. Tests that point the API_SERVER meta-data elsewhere restore it in a finally
 * block.
 */
package com.cyroza.yly.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.providers.DataProvider;
import com.cyroza.yly.widget.ProgressWheel;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /**
     * Runs once before any test in the class, so every activity built below can reach the server.
     */
    @BeforeClass
    public static void server() throws Exception {
        stub.StubServer.start();
    }

    @Before
    public void provider() {
        // Built anew for each test from the current Robolectric application's content resolver and
        // package name, so download state is not read through a provider bound to an earlier
        // test's application.
        MainActivity.dataProvider = new DataProvider(RuntimeEnvironment.getApplication().getContentResolver(),
                RuntimeEnvironment.getApplication().getPackageName());
    }

    static void login(String id) {
        // The id is spliced into three fields, so login("1003") saves id "1003", name "玩家1003" and
        // access_token "tk1003".
        GameHelper.saveUserInfo(RuntimeEnvironment.getApplication(),
                "{\"id\":\"" + id + "\",\"name\":\"玩家" + id + "\",\"access_token\":\"tk" + id + "\"}");
    }

    /**
     * Polls at most 500 times. Each round sleeps 10 ms so worker threads can progress, then runs
     * the main looper so their posted results are delivered. Background work gets about 5 seconds
     * before the final assert fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView under v reads text. */
    static boolean shows(View v, String text) {
        // A hidden view hides its whole subtree, so a matching child under a GONE or INVISIBLE
        // parent does not count.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Depth-first search that stops at the first match. For a plain View the instanceof test
        // ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void tap(AdapterView<?> list, int position) {
        // No row view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
    }

    static Intent next(Activity a) {
        // Each call removes the intent it returns, so a second call gets the next started activity
        // or null.
        return shadowOf(a).getNextStartedActivity();
    }

    static GameDetailActivity detail(String gameId) throws InterruptedException {
        // setup() runs create, start and resume. The request sets a.response when its reply has
        // been handled, which is what the wait below looks for.
        final GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("game_id", gameId)).setup().get();
        waitFor(() -> a.response != null);
        return a;
    }

    @Test
    public void detailShowsGameFavouritesAndJoinsGroup() throws Exception {
        // A logged-in user is needed, or the favourite click starts the login screen instead of
        // sending a request.
        login("1003");
        final GameDetailActivity a = detail("101");
        assertEquals("剑侠传说", text(a, R.id.name));
        assertEquals("角色扮演", text(a, R.id.game_category));
        assertEquals("3.2.0", text(a, R.id.game_version));
        assertTrue(text(a, R.id.game_tags).contains("热门"));
        a.findViewById(R.id.tv_game_collect).performClick();
        // The label changes only after the server answers. Clicking again before that would toggle
        // from the old state.
        waitFor(() -> "已收藏".equals(text(a, R.id.tv_game_collect)));
        a.findViewById(R.id.tv_game_collect).performClick();
        waitFor(() -> "收藏".equals(text(a, R.id.tv_game_collect)));
        a.findViewById(R.id.tv_game_group).performClick();
        Intent group = next(a);
        // The group button hands the game id on as the "id" extra.
        assertEquals(HotGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("101", group.getStringExtra("id"));
    }

    @Test
    public void theDownloadWheelKeepsItsRingAsItsStateChanges() throws Exception {
        GameDetailActivity a = detail("101");
        ProgressWheel wheel = (ProgressWheel) a.findViewById(R.id.progressBarThree);
        // A 200 by 150 layout makes the width and height differ. The paddings read next are the
        // baseline that setState must leave alone.
        wheel.layout(0, 0, 200, 150); // wider than tall
        int left = wheel.getPaddingLeft(), top = wheel.getPaddingTop();
        wheel.setState(1, 0);
        wheel.setState(5, 90);
        assertEquals(left, wheel.getPaddingLeft());
        assertEquals(top, wheel.getPaddingTop());
    }

    @Test
    public void loggedOutFavouriteOffersLogin() throws Exception {
        // Logged out, so the favourite click below starts some other screen and sends no request.
        GameHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        GameDetailActivity a = detail("102");
        a.findViewById(R.id.tv_game_collect).performClick();
        assertTrue(next(a) != null);
        // The label stays "收藏" because nothing was favourited.
        assertEquals("收藏", text(a, R.id.tv_game_collect));
    }

    @Test
    public void aGameTheServerLacksLeavesItsButtonsHarmless() throws Exception {
        final GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("game_id", "999")).setup().get();
        final View loading = (View) a.findViewById(R.id.base_progressbar).getParent();
        waitFor(() -> loading.getVisibility() == View.GONE);
        a.findViewById(R.id.tv_game_group).performClick();
        a.findViewById(R.id.f_bottom_ope).performClick();
        a.progressWheel.performClick();
        // None of the three clicks on a screen without game data may start an activity.
        assertEquals(null, next(a));
    }

    @Test
    public void aDownloadIsReportedWithItsUser() throws Exception {
        login("1003");
        GameDetailActivity a = detail("108");
        a.findViewById(R.id.f_bottom_ope).performClick();
        // A progress above zero shows the download really started before the second click pauses
        // it.
        waitFor(() -> MainActivity.dataProvider.getDownloadProgress(a.response.games_findGameById.version_info.package_name) > 0);
        a.findViewById(R.id.f_bottom_ope).performClick(); // pause
        waitFor(() -> {
            // Locked on DATA because the server thread writes it. The wait passes once a download
            // record for user 1003 and game 108 exists.
            synchronized (stub.ApiHandler.DATA) {
                return stub.ApiHandler.DATA.objects("downloads").stream()
                        .anyMatch(d -> d.getString("user_id").equals("1003") && d.getString("game_id").equals("108"));
            }
        });
    }

    @Test
    public void closingTheScreenStopsPollingADownload() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<GameDetailActivity> c = Robolectric.buildActivity(
                GameDetailActivity.class, new Intent().putExtra("game_id", "108")).setup();
        final GameDetailActivity a = c.get();
        waitFor(() -> a.response != null);
        final String pkg = a.response.games_findGameById.version_info.package_name;
        a.findViewById(R.id.f_bottom_ope).performClick();
        waitFor(() -> MainActivity.dataProvider.getDownloadProgress(pkg) > 0);
        ShadowLooper.idleMainLooper();
        // Message 5 is queued once the download is running, and it must be gone after destroy.
        assertTrue(a.handler.hasMessages(5));
        c.pause().stop().destroy();
        assertTrue(!a.handler.hasMessages(5));
        // Pauses the download so it does not keep running after this test.
        MainActivity.dataProvider.pauseDownload(new long[]{MainActivity.dataProvider.getDownloadId(pkg)});
    }

    @Test
    public void tabsShowScreenshotsGuidesVideosAndReviews() throws Exception {
        login("1001");
        final GameDetailActivity a = detail("101");
        // Tapping the second screenshot passes index 1. The photo viewer opens on that page of its
        // two pages.
        tap((AdapterView<?>) a.findViewById(R.id.hlvCustomListview), 1);
        Intent photo = next(a);
        assertEquals(1, photo.getIntExtra("index", 0));
        PhotoViewActivity p = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) p.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        a.findViewById(R.id.btn_stragegy).performClick();
        ListView guides = (ListView) a.findViewById(R.id.stragegylistView);
        // The strategy tab must list at least one guide, so row 0 can be tapped.
        assertTrue(guides.getCount() > 0);
        tap(guides, 0);
        assertEquals(GuideDetailActivity.class.getName(), next(a).getComponent().getClassName());

        a.findViewById(R.id.btn_vedio).performClick();
        AdapterView<?> videos = (AdapterView<?>) a.findViewById(R.id.vediogridview);
        // The first video's time is shown in this date format.
        assertEquals("2014年05月30日", ((TextView) videos.getAdapter().getView(0, null, videos).findViewById(R.id.tv_time)).getText().toString());

        a.findViewById(R.id.btn_praise).performClick();
        final ListView reviews = (ListView) a.findViewById(R.id.praiselistView);
        // The review count is taken before sending, so the wait can detect exactly one new row.
        final int count = reviews.getCount();
        ((EditText) a.findViewById(R.id.ed_evaluation)).setText("打击感很好");
        a.findViewById(R.id.btn_send).performClick();
        waitFor(() -> reviews.getCount() == count + 1);
        // A new review goes to the top of the list.
        assertEquals("打击感很好", ((com.cyroza.yly.model.MGameEvaluation) reviews.getItemAtPosition(0)).content);
        final com.cyroza.yly.model.MGameEvaluation other =
                (com.cyroza.yly.model.MGameEvaluation) reviews.getItemAtPosition(count);
        final int likes = other.likes;
        tap(reviews, count);
        // Waits on the same object, so the like must update the item in place: one more like and
        // is_like set to 1.
        waitFor(() -> other.likes == likes + 1 && other.is_like == 1);
    }

    @Test
    public void aReviewThatCannotBeSentSaysSo() throws Exception {
        login("1001");
        GameDetailActivity a = detail("102");
        a.findViewById(R.id.btn_praise).performClick();
        android.os.Bundle meta = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
                .applicationInfo.metaData;
        String server = meta.getString("API_SERVER");
        // Port 1 on the loopback address has nothing listening, so sending the review fails and
        // shows the network error toast.
        meta.putString("API_SERVER", "http://127.0.0.1:1/");
        try {
            ((EditText) a.findViewById(R.id.ed_evaluation)).setText("画面不错");
            a.findViewById(R.id.btn_send).performClick();
            waitFor(() -> "网络请求失败，请稍后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even if the wait fails.
            meta.putString("API_SERVER", server);
        }
    }

    @Test
    public void downloadPausesResumesInstallsAndOpens() throws Exception {
        final GameDetailActivity a = detail("103");
        final String pkg = a.response.games_findGameById.version_info.package_name;
        // The wheel label follows the state: "下载", "下载中", "继续", "安装" and finally "打开".
        assertEquals("下载", a.progressWheel.getText());
        a.findViewById(R.id.f_bottom_ope).performClick();
        waitFor(() -> MainActivity.dataProvider.getDownloadProgress(pkg) > 0);
        // Advances the clock one second so the periodic refresh updates the labels.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("下载中", a.progressWheel.getText());
        assertTrue(text(a, R.id.tv_gameprogress).startsWith("下载中"));

        a.findViewById(R.id.f_bottom_ope).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("继续", a.progressWheel.getText());
        int paused = MainActivity.dataProvider.getDownloadProgress(pkg);
        // Progress under 100 shows the pause took effect before the file finished.
        assertTrue(paused < 100);

        a.findViewById(R.id.f_bottom_ope).performClick();
        // The third click resumes, and the wait lasts until the provider reports the download
        // successful.
        waitFor(() -> MainActivity.dataProvider.getDownloadStatus(pkg) == DataProvider.STATUS_SUCCESSFUL);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("安装", a.progressWheel.getText());
        a.findViewById(R.id.f_bottom_ope).performClick();
        Intent install = next(a);
        // Installing hands the file on with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        // The fake install uses the server's version code, so the installed game counts as
        // current.
        info.versionCode = Integer.parseInt(a.response.games_findGameById.version_info.version_code);
        shadowOf(a.getPackageManager()).installPackage(info);
        com.cyroza.yly.YLYApp.getInstance().refreshAppInfo(pkg);
        // onResume is called directly so the screen re-reads the refreshed app info.
        a.onResume();
        assertEquals("打开", a.progressWheel.getText());
    }
}
