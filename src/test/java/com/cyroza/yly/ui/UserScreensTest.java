/*
 * Drives the user-centre screens through Robolectric against StubServer, which is started once per
 * class and whose data is read and extended through ApiHandler.DATA. Most tests first seed that
 * data, often by cloning a seed user under a fresh id so that shared seed records are not changed.
 * They then store a matching sign-in with login, build the screen, and poll with await until the
 * server's answers reach the views. Navigation is checked by draining the shadow's queue of
 * started intents. Results are fed back by hand with receiveResult, because Robolectric does not
 * run the started screen's result back into its caller.
 */
package com.cyroza.yly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.activity.EditNameActivity;
import com.cyroza.yly.ui.activity.EditRegionActivity;
import com.cyroza.yly.ui.activity.UserEditActivity;
import com.cyroza.yly.ui.activity.PlayerFragmentActivity;
import com.cyroza.yly.ui.activity.UserFragmentActivity;
import com.cyroza.yly.ui.activity.UserFragmentNewActivity;
import com.cyroza.yly.ui.activity.UserInfoActivity;
import com.cyroza.yly.ui.activity.UserLiuyanFragmentActivity;
import com.cyroza.yly.ui.activity.SMSRechargeActivity;
import com.cyroza.yly.ui.activity.SMSSubmitActivity;
import com.cyroza.yly.ui.activity.GameDetailActivity;
import com.cyroza.yly.ui.activity.GuideDetailActivity;
import com.cyroza.yly.ui.activity.UserCoinHistoryActivity;
import com.cyroza.yly.ui.activity.UserCollectionFragmentActivity;
import com.cyroza.yly.ui.activity.UserFriendFragmentActivity;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.yly.widget.crop.CropImageActivity;
import com.cyroza.yly.widget.wheel.widget.WheelView;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.storage.UserSession;
import com.telsatec.yly.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stub.ApiHandler;
import stub.StubServer;

/** The user centre, its profile editing, friends, favourites, player pages, coins and SMS recharge. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starting once per class is enough: every test below talks to the same server and adds
        // its own records under ids that no other test uses.
        StubServer.start();
    }

    /** A new account for this test: a copy of a seed user under another id, so the seeds stay as others read them. */
    static String copy(String seed, String id) {
        // Clones the seed record rather than editing it, so the new account starts with the seed's
        // profile fields (name, gold, region) while the seed itself stays as other tests expect.
        JSONObject u = (JSONObject) ApiHandler.DATA.byId("users", seed).clone();
        u.put("id", id);
        // The token follows the same "tk" + id pattern as login, so a copied account and a later
        // login(id) agree on the token the server checks.
        u.put("access_token", "tk" + id);
        ApiHandler.DATA.list("users").add(u);
        return id;
    }

    static void seed(String list, String json) {
        // JSON.parse turns the snippet into a JSONObject or JSONArray, so a list can hold either
        // shape, for example the pair arrays in "friends" or the objects in "coins".
        ApiHandler.DATA.list(list).add(JSON.parse(json));
    }

    /** What a sign-in leaves: the platform's session and the app's stored user. */
    static void login(String id) {
        // The stored name is "u" + id, not the seed's name, so an assertion on the real name (for
        // example 阿强 in userCentre) proves the screen loaded the profile from the server.
        String user = "{\"id\":\"" + id + "\",\"name\":\"u" + id + "\",\"access_token\":\"tk" + id + "\"}";
        // ApiClient is initialised before the session is saved, because UserSession stores into
        // the client set up here.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
        // Both stores are written because the platform SDK and the app's GameHelper each keep
        // their own notion of the signed-in user.
        UserSession.saveUser(user);
        GameHelper.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 2000 times, sleeping 10 ms each time, which gives about 20 seconds. Each
        // pass idles the main looper so that callbacks posted by network threads run before the
        // condition is checked again.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so a condition that turns true on the
        // last pass still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        // Searches the whole decor view, so ids inside the banner bar are found as well as those
        // in the content.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // Fails with a ClassCastException if the id belongs to something that is not a TextView,
        // and with a NullPointerException if the id is absent.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it started. */
    static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets click handlers that post their startActivity call run before the queue of
        // started intents is read.
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents give their simple class name, found by stripping everything up to the
        // last dot. Implicit ones such as the share chooser give their action instead, so
        // userCentre can compare either kind against a string.
        return i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "") : i.getAction();
    }


    /** The started screen of the given class, skipping others started before it. */
    static Intent started(Activity a, Class<?> screen) {
        // Each call to getNextStartedActivity removes an intent from the queue. Non-matching
        // intents are thrown away, so the test cannot read them afterwards.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen + " not started");
    }

    /** The list of the pager's page, once the page is shown. */
    static ListView page(FragmentActivity a, int position, int listId) throws InterruptedException {
        // The pager's adapter is set only once the screen's data or setup finishes, so the lookup
        // waits for it before changing page.
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(position);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". This finds
        // the fragment the adapter created for that position once setCurrentItem has made it.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        await(() -> f.getView() != null);
        return (ListView) f.getView().findViewById(listId);
    }

    /** Row i of the list, as its adapter draws it. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row. Its click listeners are bound in
        // getView, so clicking a child of that row runs the same code as tapping the row on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    static View dialogView(int id) {
        // Reads from the most recent dialog, so each call applies to the dialog opened by the
        // click just before it.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void userCentre() throws Exception {
        // Account 1903 is a copy of seed 1003, so the name, star sign and both coin balances below
        // come from that seed's profile.
        login(copy("1003", "1903"));
        UserFragmentNewActivity a = Robolectric.buildActivity(UserFragmentNewActivity.class).setup().get();
        // The gold label is empty until the profile request answers, which makes it a signal that
        // all fields have been filled.
        await(() -> text(a, R.id.tv_gold).length() > 0);
        assertEquals("阿强", text(a, R.id.tv_name));
        assertEquals("天蝎座", text(a, R.id.tv_start));
        assertEquals("15 金币", text(a, R.id.tv_gold));
        assertEquals("90 猿奋币", text(a, R.id.tv_yly_gold));
        assertEquals("UserEditActivity", tap(a, R.id.iv_edit));
        assertEquals("UserFriendFragmentActivity", tap(a, R.id.tv_haoyou));
        assertEquals("UserLiuyanFragmentActivity", tap(a, R.id.tv_liuyan));
        assertEquals("UserCollectionFragmentActivity", tap(a, R.id.tv_shoucang));
        assertEquals("MyGiftListActivity", tap(a, R.id.tv_libao));
        assertEquals("UserTreasureActivity", tap(a, R.id.tv_duobao));
        assertEquals("UserCoinHistoryActivity", tap(a, R.id.tv_chongzhi));
        assertEquals(Intent.ACTION_CHOOSER, tap(a, R.id.base_banner_iv_right));
        a.findViewById(R.id.btn_logout).performClick();
        // Logging out finishes the centre, and afterwards GameHelper no longer reports a signed-in
        // user.
        await(a::isFinishing);
        assertFalse(GameHelper.isLoggedIn(a));
    }

    @Test
    public void editProfile() throws Exception {
        login(copy("1002", "1902"));
        UserEditActivity a = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        await(() -> text(a, R.id.tv_name).equals("昵称：小红"));
        a.findViewById(R.id.tv_sex).performClick();
        dialogView(R.id.male_layout).performClick();
        dialogView(R.id.btn_sex_sure).performClick();
        // Choosing male and confirming must update the label after the server's answer, so the
        // test polls for it.
        await(() -> text(a, R.id.tv_sex).equals("性别：男"));

        a.findViewById(R.id.tv_birthday).performClick();
        ((WheelView) dialogView(R.id.year)).setCurrentItem(2001 - 1960);
        ((WheelView) dialogView(R.id.month)).setCurrentItem(1);
        WheelView day = (WheelView) dialogView(R.id.day);
        // The day is moved twice. The expected text still reads the 28th, so after both moves in
        // February 2001 the wheel must land on that month's last day.
        day.setCurrentItem(27);
        day.setCurrentItem(28); // February 2001 has 28 days
        dialogView(R.id.btn_date_sure).performClick();
        await(() -> text(a, R.id.tv_birthday).equals("生日：2001年02月28日"));
        // The star sign is derived from the chosen date: 28 February falls in 双鱼座.
        assertEquals("星座：双鱼座", text(a, R.id.tv_constellation));

        a.findViewById(R.id.name_layout).performClick();
        Intent edit = started(a, EditNameActivity.class);
        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        assertEquals("小红", text(name, R.id.edit_input));
        ((TextView) name.findViewById(R.id.edit_input)).setText("红红");
        name.findViewById(R.id.btn_sure).performClick();
        await(name::isFinishing);
        // No data intent comes back with the result, so the new name 红红 must be what
        // EditNameActivity saved and the profile screen re-reads.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> text(a, R.id.tv_name).equals("昵称：红红"));

        a.findViewById(R.id.tv_city).performClick();
        Intent region = started(a, EditRegionActivity.class);
        EditRegionActivity city = Robolectric.buildActivity(EditRegionActivity.class, region).setup().get();
        ExpandableListView list = (ExpandableListView) city.findViewById(R.id.regionList);
        await(() -> list.getExpandableListAdapter() != null);
        // Expanding only group 1 makes flat position 2 its first child: position 0 is group 0, 1
        // is group 1 and 2 is group 1's first city.
        list.expandGroup(1);
        list.performItemClick(null, 2, 0); // 上海 > 上海市
        await(city::isFinishing);
        shadowOf(a).receiveResult(region, Activity.RESULT_OK, null);
        await(() -> text(a, R.id.tv_city).equals("城市：上海市"));
        // After all the edits the stored user carries the new name and still has the token from
        // login, so the edits did not replace the session.
        assertEquals("红红", GameHelper.getUser(a).name);
        assertEquals("tk1902", GameHelper.getUser(a).access_token);
    }

    @Test
    public void avatarFromGalleryNotCancelledCamera() throws Exception {
        login(copy("1004", "1904"));
        UserEditActivity a = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        await(() -> text(a, R.id.tv_name).equals("昵称：丽丽"));
        a.findViewById(R.id.logo_layout).performClick();
        dialogView(R.id.btn_takephoto).performClick();
        // Cancelling the camera returns RESULT_CANCELED with no data, and the screen must not go
        // on to the crop step.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(a).getNextStartedActivity()); // no crop

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // A 40 × 30 bitmap is enough to decode; it is written as a PNG into the cache directory so
        // that a file: URI can stand for the gallery's pick.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.logo_layout).performClick();
        dialogView(R.id.btn_selectpic).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The expected avatar path starts with "/avatar/" and the account id, so only an upload
        // for 1904 matches.
        cropAndUpload(a, "/avatar/1904-");
    }

    /** Crops as asked (完成) and waits for the uploaded avatar. */
    static void cropAndUpload(UserEditActivity a, String avatar) throws InterruptedException {
        Intent crop = started(a, CropImageActivity.class);
        ActivityController<CropImageActivity> c = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        // The crop screen's first content child is its action bar; that bar's first child holds
        // the buttons, and index 1 there is the done button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick(); // 完成
        // Copies the crop screen's result code and data back into the editor, acting in place of
        // the system's result delivery.
        shadowOf(a).receiveResult(crop, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        // The stored user's avatar changes only after the upload answers, so this waits for the
        // new server path rather than the local file.
        await(() -> GameHelper.getUser(a).avatar != null && GameHelper.getUser(a).avatar.startsWith(avatar));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        login(copy("1001", "1906"));
        UserEditActivity a = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        await(() -> text(a, R.id.tv_name).equals("昵称：小明"));
        a.findViewById(R.id.logo_layout).performClick();
        dialogView(R.id.btn_takephoto).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The editor decides where the camera should write and passes it as EXTRA_OUTPUT. The test
        // writes a JPEG at that path, which stands in for what a camera app would save.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null, as a camera writing to EXTRA_OUTPUT returns, so the editor must read the
        // photo from the path it chose.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(a, "/avatar/1906-");
    }

    @Test
    public void friends() throws Exception {
        for (String u : new String[] {"1001", "1002", "1003", "1004", "1005"}) {
            // "191" plus the seed's last digit gives accounts 1911 to 1915 for seeds 1001 to 1005.
            copy(u, "191" + u.substring(3));
        }
        // Each pair makes two accounts friends, so 1911 has two friends: 1912 and 1913.
        seed("friends", "['1911','1912']");
        seed("friends", "['1911','1913']");
        // One request reaches 1911 from 1914 and one goes out from 1911 to 1915; these fill the
        // received page (2) and the sent page (3).
        seed("requests", "{'from':'1914','to':'1911','created_at':'2014-06-08 10:00:00'}");
        seed("requests", "{'from':'1911','to':'1915','created_at':'2014-06-09 10:00:00'}");
        // A play by friend 1912 gives the dynamics page (1) an entry, which reads "… 玩了 …".
        seed("plays", "{'id':'1951','user_id':'1912','game_id':'101','play_type':'1','created_at':'2014-06-01 20:00:00'}");
        login("1911");
        UserFriendFragmentActivity a = Robolectric.buildActivity(UserFriendFragmentActivity.class).setup().get();
        ListView friends = page(a, 0, R.id.friend_listview);
        assertEquals(2, friends.getAdapter().getCount());
        assertEquals("小红", text(row(friends, 0), R.id.tv_name));
        friends.performItemClick(null, 0, 0);
        Intent player = started(a, PlayerFragmentActivity.class);
        // The friend's id travels to the player screen in the "userid" extra.
        assertEquals("1912", player.getStringExtra("userid"));
        assertTrue(text(row(page(a, 1, R.id.friend_listview), 0), R.id.tv_dynamic_dec).contains(" 玩了 "));
        ListView requests = page(a, 2, R.id.friend_listview);
        assertEquals("丽丽", text(row(requests, 0), R.id.tv_name));
        row(requests, 0).findViewById(R.id.tv_agree).performClick();
        // Agreeing removes the request from the list once the server answers, so the count falls
        // to 0.
        await(() -> requests.getAdapter().getCount() == 0);
        ListView sent = page(a, 3, R.id.friend_listview);
        assertEquals("老王", text(row(sent, 0), R.id.tv_name));
        // Row 1 is the second friend. The list from page 0 is still in use here, so deleting from
        // it must reach its adapter.
        row(friends, 1).findViewById(R.id.tv_delete).performClick();
        await(() -> friends.getAdapter().getCount() == 1);
    }

    @Test
    public void coinHistory() throws Exception {
        copy("1005", "1925");
        // Ids 1910 to 1921 with coin values 10 to 21, each on its own July day. That makes twelve
        // records, two pages at ten per page.
        for (int i = 10; i < 22; i++) { // twelve rows: two pages
            seed("coins", "{'id':'19" + i + "','user_id':'1925','type':1,'coin':" + i
                    + ",'description':'签到','game_name':'','created_at':'2014-07-" + i + " 08:00:00'}");
        }
        login("1925");
        UserCoinHistoryActivity a = Robolectric.buildActivity(UserCoinHistoryActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.listView);
        ListView list = ptr.getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("签到", text(row(list, 0), R.id.tv_description));

        long t = SystemClock.uptimeMillis();
        // The touch goes down at y = 0 and drags to 100 and then 1000, well past the
        // pull-to-refresh point, before it is released.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
        // The first child is the refresh header. Its height stays above zero while the refresh
        // runs and returns to zero when it ends.
        View header = ptr.getChildAt(0);
        assertTrue(header.getLayoutParams().height > 0); // refreshing
        // A refresh reloads the first page rather than appending it, so the count is back to 10,
        // not 20.
        await(() -> header.getLayoutParams().height == 0 && list.getAdapter().getCount() == 10);

        // Reporting rows 0 to 9 visible out of 10 marks the last row as shown. The following idle
        // state makes the list ask for page 2, which adds the last 2 rows.
        ptr.onScroll(list, 0, 10, 10);
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void smsRecharge() throws Exception {
        // As Android 14 does: receivers need an export flag from target 34, PendingIntents a mutability flag from 31.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The check holds only below API 31 (S), which is the level where PendingIntents start to
        // need a mutability flag.
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.S);
        SMSRechargeActivity a = Robolectric.buildActivity(SMSRechargeActivity.class).setup().get();
        // Row 1 of the amount table holds 5.0 in its first cell.
        TableRow second = (TableRow) ((TableLayout) a.findViewById(R.id.tbl_recharge_amount)).getChildAt(1);
        assertEquals("5.0", ((TextView) second.getChildAt(0)).getText().toString());
        second.getChildAt(0).performClick();
        Intent submit = started(a, SMSSubmitActivity.class);
        // The amount passed to the submit screen is formatted with two decimals, while the table
        // and the payment label show one.
        assertEquals("5.00", submit.getStringExtra("paynumber"));
        SMSSubmitActivity b = Robolectric.buildActivity(SMSSubmitActivity.class, submit).setup().get();
        CharSequence payment = ((TextView) b.findViewById(R.id.tv_title_payment)).getText();
        assertEquals("支付金额:5.0 元", payment.toString());
        // Only one colour span is applied to the payment label.
        assertEquals(1, ((Spanned) payment).getSpans(0, payment.length(), ForegroundColorSpan.class).length);
        b.findViewById(R.id.btn_submit_payment).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("YOUR_SMS_SERVICE_NUMBER", sms.getDestinationAddress());
        assertEquals("YOUR_CHARGE_CODE_0500", sms.getText());
        // The initial result code given to sendOrderedBroadcast is what the receiver reads from
        // getResultCode, so RESULT_OK here stands for a sent message.
        b.sendOrderedBroadcast(new Intent("sms_sent"), null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("短信已发送，正在确认付费", ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED on the delivery broadcast stands for a message that was not delivered.
        b.sendOrderedBroadcast(new Intent("sms_delivered"), null, null, null, Activity.RESULT_CANCELED, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("充值短信未送达，本次充值未扣费", ShadowToast.getTextOfLatestToast());
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void playerProfile() throws Exception {
        // 1933 is a copy of 1003, so the profile shows 阿强 and 上海市. The viewer is 1935, a copy of
        // 1005.
        copy("1003", "1933");
        // A message from 1001 on 1933's board, which the viewer did not write.
        seed("messages", "{'id':'1934','user_id':'1001','to':'1933','content':'加油','created_at':'2014-06-09 10:00:00'}");
        login(copy("1005", "1935"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerFragmentActivity.class)
                .putExtra("userid", "1933").putExtra("parent_id", "0");
        PlayerFragmentActivity a = Robolectric.buildActivity(PlayerFragmentActivity.class, open).setup().get();
        await(() -> text(a, R.id.player_name).equals("阿强"));
        assertEquals("上海市", text(a, R.id.player_province));
        assertEquals("加为好友", text(a, R.id.btn_add_friend));
        a.findViewById(R.id.btn_add_friend).performClick();
        // The button's text changes once the friend request has been sent and answered.
        await(() -> text(a, R.id.btn_add_friend).equals("已发送请求"));

        a.findViewById(R.id.btn_player_keyboard).performClick();
        ShadowLooper.idleMainLooper();
        View board = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView list = (ListView) board.findViewById(R.id.keyboardlistView);
        // The board's count is recorded first, so the checks below do not depend on how many
        // messages it already held.
        int before = list.getAdapter().getCount();
        TextView input = (TextView) board.findViewById(R.id.ed_text);
        input.setText("你好");
        board.findViewById(R.id.btn_send).performClick();
        await(() -> list.getAdapter().getCount() == before + 1);
        // The new message appears at the top as row 0.
        assertEquals("你好", text(row(list, 0), R.id.tv_content));
        row(list, 0).findViewById(R.id.tv_replay).performClick();
        ShadowLooper.idleMainLooper();
        // Replying to one's own message names the viewer's own profile name, 老王, the name seed
        // 1005 supplies.
        assertEquals("回复 老王：", input.getHint().toString());
        row(list, 1).findViewById(R.id.tv_delete).performClick(); // 小明's message on 阿强's board
        await(() -> "不能删除别人的留言".equals(ShadowToast.getTextOfLatestToast()));
        // Trying to delete another user's message only shows a toast; the count stays at before +
        // 1.
        assertEquals(before + 1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        await(() -> list.getAdapter().getCount() == before);

        GameHelper.clearUserInfo(a);
        // Once the stored user is cleared, adding a friend opens the login screen instead.
        assertEquals("CXLoginAct", tap(a, R.id.btn_add_friend));
    }

    @Test
    public void favourites() throws Exception {
        // Each entry is spliced into "['1941','<type>','<id>']", which makes four favourites for
        // user 1941: two games, one guide and one video.
        for (String fav : new String[] {"game','101", "game','104", "guide','201", "video','301"}) {
            seed("favs", "['1941','" + fav + "']");
        }
        // The favourites are seeded under 1941 before the account exists. The copy then creates
        // 1941 from seed 1001.
        login(copy("1001", "1941"));
        UserCollectionFragmentActivity a = Robolectric.buildActivity(UserCollectionFragmentActivity.class).setup().get();
        ListView games = page(a, 0, R.id.usergamelistview);
        assertEquals(2, games.getAdapter().getCount());
        assertEquals("天天消消乐", text(row(games, 0), R.id.tv_name));
        games.performItemClick(null, 0, 0);
        // Tapping row 0 opens game 104, so this list shows game 104 above game 101.
        assertEquals("104", started(a, GameDetailActivity.class).getStringExtra("game_id"));
        row(games, 0).findViewById(R.id.tv_operation).performClick();
        await(() -> games.getAdapter().getCount() == 1);
        ListView guides = page(a, 1, R.id.listView);
        // Dates are shown as year, month and day in Chinese form.
        assertEquals("2014年06月01日", text(row(guides, 0), R.id.tv_time));
        guides.performItemClick(null, 0, 0);
        assertEquals("201", started(a, GuideDetailActivity.class).getStringExtra("guide_id"));
        row(guides, 0).findViewById(R.id.tv_operation).performClick();
        await(() -> guides.getAdapter().getCount() == 0);
        ListView videos = page(a, 2, R.id.listView);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals("2014年05月30日", text(row(videos, 0), R.id.tv_time));
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Videos open through an ACTION_VIEW intent on the file's URL, served from StubServer's
        // address.
        assertEquals("http://127.0.0.1:8765/video/301.mp4", play.getDataString());

        UserCollectionFragmentActivity again = Robolectric.buildActivity(UserCollectionFragmentActivity.class).setup().get();
        // A fresh screen loads the list from the server again, so a count of 1 shows that the
        // removal was saved there.
        assertEquals(1, page(again, 0, R.id.usergamelistview).getAdapter().getCount()); // the server forgot it too
    }

    /** The view of the fragment in the container, once shown. */
    static View shown(FragmentActivity a, int container) throws InterruptedException {
        // Both the fragment and its view must exist; checking the view alone could fail with a
        // null fragment.
        await(() -> a.getSupportFragmentManager().findFragmentById(container) != null
                && a.getSupportFragmentManager().findFragmentById(container).getView() != null);
        return a.getSupportFragmentManager().findFragmentById(container).getView();
    }

    @Test
    public void olderCentreAndMessageBoard() throws Exception {
        // Uses seed account 1002 directly, without a copy.
        login("1002");
        // The API address is read from the manifest's meta-data. Changing the package info the
        // shadow keeps redirects requests made after this point.
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        String server = meta.getString("API_SERVER");
        // Port 1 on localhost refuses connections, so the first load fails and the screen shows
        // its reload button.
        meta.putString("API_SERVER", "http://127.0.0.1:1/");
        UserFragmentActivity a = Robolectric.buildActivity(UserFragmentActivity.class).setup().get();
        View retry = a.findViewById(R.id.base_reload_button);
        await(retry::isShown);
        a.findViewById(R.id.btn_friend).performClick(); // no summary yet
        meta.putString("API_SERVER", server);
        // With the real address restored, the reload fetches the summary, and the user-info
        // fragment then shows 80 gold.
        retry.performClick();
        assertEquals("80 金币", text(shown(a, R.id.fragment_layout), R.id.tv_gold));
        a.findViewById(R.id.btn_friend).performClick();
        ShadowLooper.idleMainLooper();
        View friends = shown(a, R.id.fragment_container);
        // Row 1 of the friends list is 丽丽.
        assertEquals("丽丽", text(row((ListView) friends.findViewById(R.id.friend_listview), 1), R.id.tv_name));
        a.findViewById(R.id.btn_collection).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) shown(a, R.id.fragment_container).findViewById(R.id.usergamelistview)).getAdapter().getCount());
        a.findViewById(R.id.btn_userinfo).performClick();
        ShadowLooper.idleMainLooper();
        shown(a, R.id.fragment_layout).findViewById(R.id.btn_edit).performClick();
        Intent edit = started(a, UserEditActivity.class);
        // Hands a result back to the centre for the edit request. The centre must handle it
        // without failing.
        shadowOf(a).receiveResult(edit, UserFragmentActivity.requestCode, null);

        UserLiuyanFragmentActivity board = Robolectric.buildActivity(UserLiuyanFragmentActivity.class).setup().get();
        ListView list = (ListView) shown(board, R.id.fragment_container).findViewById(R.id.userkeyboardlistView1);
        // The message board shows each author as "<name> 说：".
        assertEquals("小明 说：", text(row(list, 0), R.id.tv_username));
    }

    @Test
    public void userInfoScreen() throws Exception {
        // The screen is opened without a sign-in. Its title and its back button do not depend on a
        // user.
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("个人中心", text(a, R.id.base_banner_title_text));
        a.findViewById(R.id.base_banner_iv_left).performClick();
        assertTrue(a.isFinishing());
    }
}
