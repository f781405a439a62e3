/*
 * Drives the account screens end to end under Robolectric, against the stub server started once
 * per class. The helpers open a screen with the five config extras, find views by resource name,
 * type and click, while await polls the main looper until a condition holds. Most tests first
 * register through register or savedAccount and take the profileID and accessToken from the
 * activation intent, so the server must keep those accounts for the later steps of the same test.
 */
package com.cyroza.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.game.sdk.db.FileRwUtils;
import com.cyroza.game.sdk.server.RegisterServer;
import com.cyroza.game.sdk.ui.ActivateAccountActivity;
import com.cyroza.game.sdk.ui.LoginActivity;
import com.cyroza.game.sdk.ui.RegisterActivity;
import com.cyroza.game.sdk.ui.SwitchAccountActivity;
import com.cyroza.game.sdk.ui.WebActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.GameSdkHandler;
import stub.StubServer;
import unnamed.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class GameSdkAccountsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Waits at most 15 seconds. Each round runs the main looper's pending tasks so that results
     * posted from background requests are delivered, then sleeps 20 ms and checks again; once the
     * deadline passes, the test fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Every screen reads the same five extras: version, appId, partnerId, privatePartnerKey and
     * serverId.
     */
    static Intent config(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("version", "1.0")
                .putExtra("appId", "app1").putExtra("partnerId", "p1").putExtra("privatePartnerKey", "k1")
                .putExtra("serverId", "s1");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist before a
        // test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View view(Activity a, String id) {
        // Ids are looked up by resource name at run time, so the tests depend only on the layout's
        // id names.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    /** Registers through the normal tab; the server asks for activation, so the activation screen is started. */
    static RegisterActivity register(String name, String password) throws InterruptedException {
        RegisterActivity a = open(RegisterActivity.class, config(RegisterActivity.class));
        click(a, "gome_normal_register_tab");
        type(a, "gome_register_user_name", name);
        type(a, "gome_login_register_password", password);
        type(a, "gome_login_confirm_password", password);
        click(a, "gome_normal_register_button");
        // peek leaves the started intent in place, so a caller can still take it with
        // getNextStartedActivityForResult.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return a;
    }

    @Test
    public void registerThenLeaveActivationReturnsTheAccount() throws Exception {
        RegisterActivity register = register("player_one", "secret_1");
        Intent activation = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(ActivateAccountActivity.class.getName(), activation.getComponent().getClassName());
        Activity activate = open(ActivateAccountActivity.class, activation);
        // The back key must not close the activation screen; instead it shows a dialog, and that
        // dialog's positive button finishes the screen.
        activate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activate.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activate::isFinishing);
        // Robolectric does not pass results between screens, so the activation screen's result is
        // handed to the register screen by hand.
        shadowOf(register).receiveResult(activation, shadowOf(activate).getResultCode(), shadowOf(activate).getResultIntent());
        // Leaving activation still ends registration with result code 10001, carrying the
        // activation intent's profileID and a non-empty access token.
        assertEquals(10001, shadowOf(register).getResultCode());
        assertEquals(activation.getStringExtra("profileID"), shadowOf(register).getResultIntent().getStringExtra("profileID"));
        assertFalse(shadowOf(register).getResultIntent().getStringExtra("accessToken").isEmpty());
    }

    @Test
    public void quickRegisterByPhone() throws Exception {
        RegisterActivity a = open(RegisterActivity.class, config(RegisterActivity.class));
        type(a, "gome_mobile", "19800000001");
        click(a, "gome_next_button");
        // The check code can be typed only after the second step is visible and the resend button
        // shows its countdown text.
        await(() -> view(a, "gome_quick_register_table_layout_two").getVisibility() == View.VISIBLE);
        await(() -> ((TextView) view(a, "gome_get_button")).getText().toString().contains("秒后重新获取"));
        // The stub keeps the code it sent to each number, so the test reads the code from there.
        type(a, "gome_check_code", GameSdkHandler.smsCode("19800000001"));
        click(a, "gome_quick_register_button");
        await(a::isFinishing);
        assertEquals(10001, shadowOf(a).getResultCode());
        assertFalse(shadowOf(a).getResultIntent().getStringExtra("profileID").isEmpty());
    }

    @Test
    public void activateByPhone() throws Exception {
        Intent activation = shadowOf(register("player_two", "secret_2")).getNextStartedActivityForResult().intent;
        Activity a = open(ActivateAccountActivity.class, activation);
        type(a, "gome_activate_account_mobile_editText", "13900000002");
        click(a, "gome_activate_account_get_mobile_auth_code_button");
        await(() -> GameSdkHandler.smsCode("13900000002") != null);
        type(a, "gome_activate_account_mobile_check_code_editText", GameSdkHandler.smsCode("13900000002"));
        // The right title button first submits the code; once the success layout shows, the same
        // button closes the screen.
        click(a, "gome_common_title_btn_right");
        await(() -> view(a, "gome_activate_account_resister_successful_layout").getVisibility() == View.VISIBLE);
        click(a, "gome_common_title_btn_right");
        // Activation by phone ends with result code 104 and the bound number in mobileNum.
        assertEquals(104, shadowOf(a).getResultCode());
        assertEquals("13900000002", shadowOf(a).getResultIntent().getStringExtra("mobileNum"));
    }

    @Test
    public void loginAsksForTheCaptchaAfterAWrongPasswordAndSavesTheAccount() throws Exception {
        Intent activation = shadowOf(register("player_three", "secret_3")).getNextStartedActivityForResult().intent;
        LoginActivity a = open(LoginActivity.class, config(LoginActivity.class));
        type(a, "gome_login_username_edit", "player_three");
        type(a, "gome_login_password_edit", "wrong_3");
        click(a, "gome_login_button");
        // A wrong password must both show the captcha row and make the stub issue a captcha; the
        // retry needs the right password and that captcha together.
        await(() -> view(a, "gome_login_code_layout").getVisibility() == View.VISIBLE && GameSdkHandler.lastCaptcha() != null);
        type(a, "gome_login_password_edit", "secret_3");
        type(a, "gome_login_captcha_edit", GameSdkHandler.lastCaptcha());
        click(a, "gome_login_button");
        await(a::isFinishing);
        assertEquals(10000, shadowOf(a).getResultCode());
        assertEquals(activation.getStringExtra("profileID"), shadowOf(a).getResultIntent().getStringExtra("profileID"));
        // A successful login stores the account first in the saved list, and a new login screen
        // fills in the user name from it.
        assertEquals("player_three", new FileRwUtils(a).readAccounts().get(0).name);
        LoginActivity again = open(LoginActivity.class, config(LoginActivity.class));
        assertEquals("player_three", ((TextView) view(again, "gome_login_username_edit")).getText().toString());
    }

    /** Saves an account as a login does, through the real register and login servers' answers. */
    static AccountInfo savedAccount(String name) throws Exception {
        Intent activation = shadowOf(register(name, "secret_9")).getNextStartedActivityForResult().intent;
        AccountInfo info = new AccountInfo(name, activation.getStringExtra("profileID"), activation.getStringExtra("accessToken"));
        // Writes the account straight to storage instead of logging in through the screen.
        new FileRwUtils(org.robolectric.RuntimeEnvironment.getApplication()).saveAccount(info);
        return info;
    }

    @Test
    public void switchAccountAutoLogsInAndLongPressExitsAnAccount() throws Exception {
        AccountInfo first = savedAccount("player_four");
        savedAccount("player_five");
        SwitchAccountActivity a = open(SwitchAccountActivity.class, config(SwitchAccountActivity.class));
        ListView list = (ListView) view(a, "gome_switch_account_list");
        // Two saved accounts give three rows, so the list has one row beyond the accounts; the
        // list is filled asynchronously, hence the wait.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Simulates a long press: ACTION_DOWN on the first row, then the main looper is advanced
        // past the tap and long-press timeouts plus 100 ms so the long-press callback fires, then
        // ACTION_UP at the same point.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        ShadowLooper.idleMainLooper();
        // The exit entry in the dialog opened by the long press logs that account out and removes
        // its row.
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("gome_tv_exit", "id", a.getPackageName())).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        // After the exit, tapping row 0 logs in the first saved account with result code 10006, so
        // the row removed was the later account.
        list.performItemClick(null, 0, 0);
        await(a::isFinishing);
        assertEquals(10006, shadowOf(a).getResultCode());
        assertEquals(first.profileId, shadowOf(a).getResultIntent().getStringExtra("profileID"));
        SwitchAccountActivity b = open(SwitchAccountActivity.class, config(SwitchAccountActivity.class));
        ListView list2 = (ListView) view(b, "gome_switch_account_list");
        await(() -> list2.getAdapter() != null);
        // On a fresh screen with one account left, row 1 is the extra row, and tapping it opens
        // the login screen.
        list2.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void switchAccountShownAgainLogsInTheTappedAccount() throws Exception {
        savedAccount("player_seven");
        AccountInfo current = savedAccount("player_eight");
        ActivityController<SwitchAccountActivity> screen = Robolectric.buildActivity(SwitchAccountActivity.class,
                config(SwitchAccountActivity.class)).setup();
        SwitchAccountActivity a = screen.get();
        ListView list = (ListView) view(a, "gome_switch_account_list");
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Takes the screen through a full stop and restart before the tap, to check that the list
        // still logs in the tapped account after being shown again.
        screen.pause().stop().restart().start().resume();
        // Waits a fixed half second after the restart, without idling the looper, before tapping.
        Thread.sleep(500);
        list.performItemClick(null, 0, 0);
        await(a::isFinishing);
        assertEquals(10006, shadowOf(a).getResultCode());
        // Row 0 holds the account saved last, so the tap logs in player_eight.
        assertEquals(current.profileId, shadowOf(a).getResultIntent().getStringExtra("profileID"));
    }

    @Test
    public void forgottenPasswordPageOpensInTheWebScreen() throws Exception {
        LoginActivity a = open(LoginActivity.class, config(LoginActivity.class));
        click(a, "gome_forget_password_text");
        Intent web = shadowOf(a).getNextStartedActivity();
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class, web).setup();
        WebActivity w = screen.get();
        WebView page = (WebView) view(w, "gome_wv_web");
        // The web screen first loads the stub server's forgotten-password page, under the title
        // 找回密码.
        assertEquals("http://127.0.0.1:8765/gamesdk/forgetPassword", shadowOf(page).getLastLoadedUrl());
        assertEquals("找回密码", ((TextView) view(w, "gome_common_title_tv_text")).getText().toString());
        page.loadUrl("http://127.0.0.1:8765/gamesdk/forgetPassword?step=2");
        // After the page moves to a second step and the screen restarts, the last loaded URL is
        // still the second step, so the restart does not reload the first page.
        screen.pause().stop().restart().start().resume();
        assertEquals("http://127.0.0.1:8765/gamesdk/forgetPassword?step=2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void hostExitLogsTheAccountOut() throws Exception {
        AccountInfo account = savedAccount("player_six");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each slot stays null until its call's callback stores the success flag, and the await
        // waits for exactly that.
        Boolean[] results = new Boolean[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            StartIntent.getExitIntent(host, (ok, msg) -> results[n] = ok, "1.0", "app1", "p1", "k1", "s1",
                    account.profileId, account.accessToken);
            await(() -> results[n] != null);
        }
        assertTrue(results[0]);
        // The first exit succeeds, and the second exit, with the same access token, is refused.
        assertFalse(results[1]);
    }

    @Test
    public void registerRefusesBadInputWithItsMessages() throws Exception {
        RegisterActivity a = open(RegisterActivity.class, config(RegisterActivity.class));
        click(a, "gome_normal_register_tab");
        // Each case breaks one input rule, and the toast must show that rule's message: short
        // name, numeric name, mismatched passwords, one repeated character, numeric password,
        // password equal to the name.
        String[][] cases = {
                {"abc", "secret_1", "secret_1", "用户名不能为空且输入字符为6-20位"},
                {"12345678", "secret_1", "secret_1", "用户名不能为纯数字"},
                {"player_x", "secret_1", "secret_2", "密码不一致"},
                {"player_x", "aaaaaa", "aaaaaa", "密码不能为同一字符"},
                {"player_x", "12345678", "12345678", "密码不能为纯数字"},
                {"player_x", "player_x", "player_x", "密码不能与用户名相同"}};
        for (String[] c : cases) {
            type(a, "gome_register_user_name", c[0]);
            type(a, "gome_login_register_password", c[1]);
            type(a, "gome_login_confirm_password", c[2]);
            click(a, "gome_normal_register_button");
            // The same screen is reused, so each click must be refused before the next case types
            // over the fields.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((android.widget.CheckBox) view(a, "gome_register_agree_check_normal")).setChecked(false);
        // Unchecking the agreement box disables the register button.
        assertFalse(view(a, "gome_normal_register_button").isEnabled());
    }
}
