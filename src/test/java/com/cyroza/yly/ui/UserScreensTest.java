package com.cyroza.yly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.activity.UserFragmentNewActivity;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.storage.UserSession;
import com.telsatec.yly.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The user centre, its profile editing, friends, favourites, player pages, coins and SMS recharge. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** What a sign-in leaves: the platform's session and the app's stored user. */
    static void login(String id) {
        String user = "{\"id\":\"" + id + "\",\"name\":\"u" + id + "\",\"access_token\":\"tk" + id + "\"}";
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
        UserSession.saveUser(user);
        GameHelper.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it started. */
    static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "") : i.getAction();
    }

    @Test
    public void userCentre() throws Exception {
        login("1003");
        UserFragmentNewActivity a = Robolectric.buildActivity(UserFragmentNewActivity.class).setup().get();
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
        await(a::isFinishing);
        assertFalse(GameHelper.isLoggedIn(a));
    }
}
