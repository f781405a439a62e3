/*
 * Drives the real gift, treasure and group activities under Robolectric against StubServer and
 * checks what they show, start and toast. The helpers write the saved login, start a screen with
 * one extra, and poll the main looper until a condition holds. They also lay a pull-to-refresh
 * list out, build single rows from its adapter, fake a scroll to the end and read the next started
 * intent. The login is stored through GameHelper and stays between tests, so every test that
 * depends on it sets it first. Some tests change the server's seeded data; the one that edits a
 * gift's end time puts it back in a finally block.
 */
package com.cyroza.yly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.providers.DataProvider;
import com.cyroza.yly.ui.activity.AllgroupListActivity;
import com.cyroza.yly.ui.activity.GameGiftListActivity;
import com.cyroza.yly.ui.activity.GiftDetailActivity;
import com.cyroza.yly.ui.activity.GiftListActivity;
import com.cyroza.yly.ui.activity.GiftSearchListActivity;
import com.cyroza.yly.ui.activity.HotGroupActivity;
import com.cyroza.yly.ui.activity.MainActivity;
import com.cyroza.yly.ui.activity.MyGiftListActivity;
import com.cyroza.yly.ui.activity.TreasureActivity;
import com.cyroza.yly.ui.activity.UserTreasureActivity;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.norronex.platform.CXLoginAct;
import com.norronex.sdk.callback.ResponseListener;
import com.telsatec.yly.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stub.ApiHandler;
import stub.StubServer;

/** Gifts, the treasure hunt and the groups, through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * null stores an empty string, which the screens treat as logged out. Otherwise "1003" gives
     * {"id":"1003","name":"u1003","access_token":"tk1003"}.
     */
    static void login(String id) {
        GameHelper.saveUserInfo(app(), id == null ? "" : "{\"id\":\"" + id + "\",\"name\":\"u" + id + "\",\"access_token\":\"tk" + id + "\"}");
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus running the main looper, about 5 s, then fails with
     * "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * With a null key no extra is added; setup takes the activity through create, start and
     * resume.
     */
    static <T extends Activity> T start(Class<T> screen, String key, String value) {
        Intent i = new Intent(app(), screen);
        if (key != null) {
            i.putExtra(key, value);
        }
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a, int id) {
        // Unwraps the pull-to-refresh widget to its inner ListView and lays it out at 480 by 4000
        // pixels on every call. This keeps the list laid out, tall enough for many rows, before
        // its count or rows are read.
        ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv;
    }

    static View row(ListView lv, int position) {
        // Builds a fresh row with no view to reuse, not the child on screen; clicks on it reach
        // whatever listeners the adapter sets on the row.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Scrolls to the end as a user would: the list comes to rest with its last row shown. */
    static void scrollToEnd(Activity a, int id) {
        // Reports first visible row n-3 with 3 rows showing out of n, so the last row n-1 is
        // visible. For n = 10 the rows shown are 7 to 9. The idle state that follows is when the
        // widget acts on reaching the end.
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
        int n = p.getRefreshableView().getAdapter().getCount();
        p.onScroll(p.getRefreshableView(), n - 3, 3, n);
        p.onScrollStateChanged(p.getRefreshableView(), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static String next(Activity a) {
        // Each call takes one intent off the started queue. The result is the class name plus ":"
        // and gift_id, or ":" and id if there is no gift_id, or null if nothing was started. For
        // example, "…GiftDetailActivity:401".
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName() + (i.getStringExtra("gift_id") != null ? ":" + i.getStringExtra("gift_id")
                : i.getStringExtra("id") != null ? ":" + i.getStringExtra("id") : "");
    }

    @Test
    public void giftDetailClaimsACodeAndCopiesIt() throws Exception {
        login(null);
        GiftDetailActivity out = start(GiftDetailActivity.class, "gift_id", "405");
        await(() -> text(out.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        assertEquals("剑侠传说", text(out.getWindow().getDecorView(), R.id.tv_name));
        // The pattern accepts any numbers, since the remaining time depends on today's date.
        assertTrue(text(out.getWindow().getDecorView(), R.id.tv_leave_time).matches("剩余时间：\\d+年\\d+天"));
        assertEquals("元宝x88", text(out.getWindow().getDecorView(), R.id.tv_gift_detail).trim());
        // Logged out, the fetch button opens the login screen instead of claiming.
        out.findViewById(R.id.btn_fetch_gift).performClick();
        assertEquals(CXLoginAct.class.getName(), next(out));

        login("1003");
        GiftDetailActivity a = start(GiftDetailActivity.class, "gift_id", "405");
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        a.findViewById(R.id.btn_fetch_gift).performClick();
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_end_time).startsWith("激活码："));
        assertEquals("激活码：JZ00011003", text(a.getWindow().getDecorView(), R.id.tv_end_time));
        // Reopening a claimed gift shows the remaining count instead; fetching again copies the
        // code to the clipboard.
        GiftDetailActivity again = start(GiftDetailActivity.class, "gift_id", "405");
        await(() -> text(again.getWindow().getDecorView(), R.id.tv_start_time).startsWith("剩余"));
        assertEquals("剩余：19份", text(again.getWindow().getDecorView(), R.id.tv_start_time));
        again.findViewById(R.id.btn_fetch_gift).performClick();
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JZ00011003", cm.getText().toString());
    }

    @Test
    public void giftDaysLeft() throws Exception {
        login(null);
        GiftDetailActivity ended = start(GiftDetailActivity.class, "gift_id", "401");
        await(() -> text(ended.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        assertEquals("剩余时间：已结束", text(ended.getWindow().getDecorView(), R.id.tv_leave_time));
        Calendar now = Calendar.getInstance();
        // Edits the shared server data in place, and the finally block restores it so later tests
        // see the original end time.
        JSONObject gift = ApiHandler.DATA.byId("gifts", "406");
        String end = gift.getString("end_time");
        gift.put("end_time", (now.get(Calendar.YEAR) + 3) + "-01-01 00:00:00");
        try {
            GiftDetailActivity far = start(GiftDetailActivity.class, "gift_id", "406");
            await(() -> text(far.getWindow().getDecorView(), R.id.tv_name).length() > 0);
            // The end is January 1 of the year three years from now. For day of year 100 in a
            // 365-day year, 366 - 100 = 266 days reach next January 1, and two more full years
            // follow.
            assertEquals("剩余时间：2年" + (366 - now.get(Calendar.DAY_OF_YEAR)) + "天", text(far.getWindow().getDecorView(), R.id.tv_leave_time));
        } finally {
            gift.put("end_time", end);
        }
    }

    @Test
    public void giftListsPageSearchAndOpenAGift() throws Exception {
        login(null);
        GiftListActivity a = start(GiftListActivity.class, null, null);
        // The first page holds 10 gifts; scrolling to the end loads the next page, bringing the
        // count to 11.
        await(() -> list(a, R.id.giftlistView).getCount() == 10);
        scrollToEnd(a, R.id.giftlistView);
        await(() -> list(a, R.id.giftlistView).getCount() == 11);
        // With the search field empty, no screen is started.
        a.findViewById(R.id.btn_search).performClick();
        assertNull(next(a));
        ((TextView) a.findViewById(R.id.et_search)).setText("剑侠");
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(GiftSearchListActivity.class.getName(), next(a));

        GiftSearchListActivity s = start(GiftSearchListActivity.class, "keyword", "剑侠");
        await(() -> list(s, R.id.giftlistView).getAdapter() != null);
        assertEquals(2, list(s, R.id.giftlistView).getCount());
        row(list(s, R.id.giftlistView), 0).performClick();
        assertEquals(GiftDetailActivity.class.getName() + ":401", next(s));

        GameGiftListActivity g = start(GameGiftListActivity.class, "id", "101");
        await(() -> list(g, R.id.gamegiftlistView).getAdapter() != null);
        assertEquals(2, list(g, R.id.gamegiftlistView).getCount());
        // The progress bar's parent is hidden once the list has loaded.
        assertEquals(View.GONE, ((View) g.findViewById(R.id.base_progressbar).getParent()).getVisibility());
    }

    @Test
    public void myGiftsNeedALogin() throws Exception {
        login(null);
        MyGiftListActivity out = start(MyGiftListActivity.class, null, null);
        await(() -> "请登录查看".equals(ShadowToast.getTextOfLatestToast()));
        login("1001");
        MyGiftListActivity a = start(MyGiftListActivity.class, null, null);
        await(() -> list(a, R.id.mygiftlistView).getAdapter() != null);
        View r = row(list(a, R.id.mygiftlistView), 0);
        assertEquals("JX0060", text(r, R.id.tv_gift_sn));
        r.performClick();
        assertEquals(GiftDetailActivity.class.getName() + ":401", next(a));
    }

    @Test
    public void treasureHuntPagesAndExchangesPoints() throws Exception {
        login("1004");
        // The static provider is set here because the screen is started alone, without
        // MainActivity.
        MainActivity.dataProvider = new DataProvider(app().getContentResolver(), app().getPackageName());
        TreasureActivity a = start(TreasureActivity.class, null, null);
        await(() -> list(a, R.id.usertreasuretlistView).getCount() == 10);
        scrollToEnd(a, R.id.usertreasuretlistView);
        await(() -> list(a, R.id.usertreasuretlistView).getCount() == 11);
        assertEquals("天天消消乐", text(row(list(a, R.id.usertreasuretlistView), 0), R.id.tv_treasure_name));
        row(list(a, R.id.usertreasuretlistView), 0).findViewById(R.id.tv_treasure_operation).performClick();
        await(() -> "寻宝活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping an ended hunt must not set the download status of its game's package to 10000.
        assertNotEquals(10000, MainActivity.dataProvider.getDownloadStatus("com.yly.xiaoxiao"));
        // The row at position 3 still has a hunt running and awards points.
        row(list(a, R.id.usertreasuretlistView), 3).findViewById(R.id.tv_treasure_operation).performClick();
        await(() -> "获得5积分".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.base_banner_iv_right_2).performClick();
        assertEquals("com.cyroza.yly.ui.activity.PointsMallActivity", next(a));

        UserTreasureActivity u = start(UserTreasureActivity.class, null, null);
        await(() -> list(u, R.id.usertreasuretlistView).getAdapter() != null);
        assertEquals("剑侠传说", text(row(list(u, R.id.usertreasuretlistView), 0), R.id.tv_treasure_name));
    }

    @Test
    public void groupJoinPostReplyAndLike() throws Exception {
        login(null);
        HotGroupActivity out = start(HotGroupActivity.class, "id", "101");
        await(() -> text(out.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        assertEquals("剑侠传说", text(out.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("2", text(out.getWindow().getDecorView(), R.id.tv_praise));
        // Logged out, the group still loads its info and 3 messages, but the praise button leads
        // to the login screen.
        assertEquals(3, list(out, R.id.hotgrouplistView).getCount());
        out.findViewById(R.id.btn_praise).performClick();
        assertEquals(CXLoginAct.class.getName(), next(out));

        login("1005");
        HotGroupActivity a = start(HotGroupActivity.class, "id", "104");
        // The join button becomes visible once the group info has loaded for a user who has not
        // joined.
        await(() -> a.findViewById(R.id.btn_add_group).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_praise).performClick();
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_praise).equals("2"));
        a.findViewById(R.id.btn_add_group).performClick();
        await(() -> a.findViewById(R.id.speak_layout).getVisibility() == View.VISIBLE);
        ListView lv = list(a, R.id.hotgrouplistView);
        // Tapping reply on the only message makes the next send a reply to it. The new post is
        // inserted at the top, which pushes that message to row 1, where its like and reply count
        // are checked.
        row(lv, 0).findViewById(R.id.tv_replay).performClick();
        ((TextView) a.findViewById(R.id.edit_input)).setText("先收集星星");
        a.findViewById(R.id.btn_send).performClick();
        // lv is the same list object as before, so its count follows the adapter as the reply
        // arrives.
        await(() -> lv.getCount() == 2);
        assertEquals("先收集星星", text(row(lv, 0), R.id.msg_content));
        row(lv, 1).findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(lv, 1), R.id.tv_praise).equals("1"));
        row(lv, 1).findViewById(R.id.msg_content).performClick();
        await(() -> text(row(lv, 1), R.id.tv_replay_username).equals("1条回复"));
        assertEquals("老王：先收集星星", text(row(lv, 1), R.id.tv_replay_content));
    }

    @Test
    public void groupVotesWaitForTheGroupAndAFailedPostEnds() throws Exception {
        login("1002");
        // Group 999 does not exist. After loading ends, praise and dislike do nothing and the
        // praise text stays empty.
        HotGroupActivity none = start(HotGroupActivity.class, "id", "999");
        await(() -> ((View) none.findViewById(R.id.base_progressbar).getParent()).getVisibility() == View.GONE);
        none.findViewById(R.id.btn_praise).performClick();
        none.findViewById(R.id.btn_cai).performClick();
        assertEquals("", text(none.getWindow().getDecorView(), R.id.tv_praise));

        HotGroupActivity a = start(HotGroupActivity.class, "id", "107");
        await(() -> a.findViewById(R.id.speak_layout).getVisibility() == View.VISIBLE);
        ((TextView) a.findViewById(R.id.edit_input)).setText("有人吗");
        // Points the API_SERVER meta-data at port 1 on the loopback address, where nothing is
        // expected to listen, so the send fails. The finally block puts the old address back.
        android.os.Bundle meta = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData;
        String server = meta.getString("API_SERVER");
        meta.putString("API_SERVER", "http://127.0.0.1:1/");
        View progress = (View) a.findViewById(R.id.base_progressbar).getParent();
        try {
            a.findViewById(R.id.btn_send).performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The progress is shown as soon as send is clicked and hidden again once the request
            // fails, and the typed text is kept.
            await(() -> progress.getVisibility() == View.GONE);
        } finally {
            meta.putString("API_SERVER", server);
        }
        assertEquals("有人吗", text(a.getWindow().getDecorView(), R.id.edit_input));
    }

    @Test
    public void joiningAGroupLikesItAndListsItAsMine() throws Exception {
        login("1003");
        HotGroupActivity a = start(HotGroupActivity.class, "id", "106");
        await(() -> a.findViewById(R.id.btn_add_group).getVisibility() == View.VISIBLE);
        // The like count is read before joining because joining adds one like.
        int likes = Integer.parseInt(text(a.getWindow().getDecorView(), R.id.tv_praise));
        a.findViewById(R.id.btn_add_group).performClick();
        await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        HotGroupActivity again = start(HotGroupActivity.class, "id", "106");
        await(() -> text(again.getWindow().getDecorView(), R.id.tv_praise).equals(String.valueOf(likes + 1)));
        // A one-element array lets the anonymous listener store the result, since a captured local
        // variable must be effectively final.
        ResponseModel[] groups = {null};
        ApiRequests.loadGroupIndex(app(), new ResponseListener() { // as the Group tab asks for 我的圈子
            public void onResult(Object result) { groups[0] = (ResponseModel) result; }
            public void onError(int code) { }
        });
        await(() -> groups[0] != null);
        assertTrue(groups[0].users_findAllUserGameGroups.stream().anyMatch(g -> g.id.equals("106")));
    }

    @Test
    public void allGroupsOpenAGroup() throws Exception {
        // The all-groups list is a plain ListView, not the pull-to-refresh widget, so it is used
        // directly rather than through list().
        AllgroupListActivity a = start(AllgroupListActivity.class, null, null);
        ListView lv = (ListView) a.findViewById(R.id.grouplistView);
        await(() -> lv.getAdapter() != null);
        // Clicking the first row opens group 101.
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals(HotGroupActivity.class.getName() + ":101", next(a));
    }
}
