/*
 * Drives the platform's login, registration, phone binding, payment, recharge and exit flows end
 * to end under Robolectric, against a stub server started once for the class. Each test calls the
 * shared manager singleton from a freshly built host activity, opens the started screen through
 * next, fills fields and clicks buttons by view id, then blocks in await until the Got callback or
 * the stub's records show the outcome. The helpers build on each other: widgetLogin and payScreen
 * open screens, loginAs and payBy carry them to a finished step, and provider plays out a pay
 * provider's screen. Pauses of 900 ms keep consecutive clicks apart, and got.ok is reset to null
 * before each awaited step.
 */
package com.norronex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.platform.callback.ActionCallback;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.activity.GiftDetailActivity;
import com.telsatec.yly.R;

import com.norronex.runtime.QLCXRuntime;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.helper.SdkHelper;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.storage.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * JUnit builds a new instance for each test, so game and got are fresh every time, while the
 * manager singleton, UserSession and the stub's static records carry over from one test to the
 * next.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /** What the game's callback got. */
    static final class Got implements LoginCallback, PayCallback, ActionCallback {
        /**
         * The fields are volatile so a write from whichever thread delivers the result is seen by
         * the loop in await that polls them.
         */
        volatile Boolean ok;
        volatile String msg;
        volatile int code;

        /**
         * ok is written last, after msg and code. Because ok is volatile, a poller that sees ok
         * non-null also sees the msg and code of the same result.
         */
        @Override
        public void onResult(boolean success, String msg, int code) {
            this.msg = msg;
            this.code = code;
            this.ok = success;
        }
    }

    /**
     * The singleton survives across tests, so a uiType left by one test stays for the next; any
     * test that depends on the screen type sets it before calling login.
     */
    final QLCXPlatformManager manager = QLCXPlatformManager.getInstance();
    /**
     * setup takes the activity through create, start and resume, so it can start other activities;
     * the shadow records those starts for next and provider to read.
     */
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    final Got got = new Got();

    {
        // Instance initializers run in textual order after the field above, so game already exists
        // here and ApiClient is bound to this test's activity before any test body runs.
        ApiClient.getInstance().init(game);
    }

    @BeforeClass
    public static void server() throws Exception {
        // The stub server is started once for the whole class; its maps, such as CODES and ORDERS,
        // are static and shared by every test.
        stub.StubServer.start();
    }

    /**
     * Polls up to 500 times, 20 ms apart, for roughly ten seconds in all. Each pass idles the main
     * looper so callbacks posted from background requests actually run. A last idle and the
     * assertion make the test fail if the condition never turns true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** Runs the screen that from started last. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, and the assertion
        // fails at once if the screen started was of another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Draining the for-result queue leaves it empty, so a later peek or
        // getNextStartedActivityForResult on this activity only sees starts made after this call.
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // the same starts, kept apart for results
        }
        // The screen is built from the very intent that was started, so the extras the SDK put in
        // it reach the new activity.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Fragments are tagged with their type number in decimal, so type 202 is found under "202".
     * The looper is idled first so a pending fragment commit has landed; a tag that is not there
     * ends in a NullPointerException.
     */
    static View dialog(QLFragmentAct act, int type) {
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("" + type)).getView();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The UI type is set before login because login picks the screen it opens from it; the widget
     * type opens QLFragmentAct, whose dialogs the tests look up through dialog.
     */
    QLFragmentAct widgetLogin() throws InterruptedException {
        Thread.sleep(900); // a new login is no double click of the last one
        manager.uiType = Constants.UiType.UITYPE_WIDGET.getValue();
        manager.login(game, got);
        return next(game, QLFragmentAct.class);
    }

    /**
     * Every account the tests log in with uses the password 123456 at the stub. got.ok is cleared
     * before the click so the await waits for this login, and cleared again after so the caller's
     * next await does not take this login's result as its own.
     */
    void loginAs(String name) throws InterruptedException {
        got.ok = null;
        View v = dialog(widgetLogin(), 202);
        type(v, R.id.et_login_name, name);
        type(v, R.id.et_login_pwd, "123456");
        v.findViewById(R.id.btn_login).performClick();
        await(() -> got.ok != null);
        got.ok = null;
    }

    /**
     * The send button's text ending in "秒后重发" shows that the send was accepted and the countdown
     * has started; by then the stub holds the code in CODES under the phone number.
     */
    void sendCode(View v, String phone) throws InterruptedException {
        type(v, R.id.et_login_phone, phone);
        Button send = (Button) v.findViewById(R.id.btn_send_code);
        send.performClick();
        await(() -> send.getText().toString().endsWith("秒后重发"));
    }

    /** Submits a sent code that the server has let lapse, and waits for the send button to come back. */
    void submitLapsedCode(View v, String phone) throws InterruptedException {
        sendCode(v, phone);
        // remove returns the code and drops it from the stub in one call, so the code is typed
        // correctly but the server no longer matches it when it is submitted.
        type(v, R.id.et_login_code, stub.PlatformMethods.CODES.remove(phone));
        v.findViewById(R.id.btn_submit).performClick();
        Button send = (Button) v.findViewById(R.id.btn_send_code);
        // The wait ends only when the button is enabled again and shows its starting label
        // "获取验证码", that is, once the screen has reset after the refused submit.
        await(() -> send.isEnabled() && "获取验证码".equals(send.getText().toString()));
    }

    /** The pay screen for an order of the given yuan, its order info loaded. */
    QLPaymentAct payScreen(int yuan) throws InterruptedException {
        manager.pay(game, yuan, "金币礼包", "ext", got);
        QLPaymentAct pay = next(game, QLPaymentAct.class);
        await(() -> pay.order != null);
        return pay;
    }

    /** A pay screen for 10 yuan, submitted with the pay type of the given radio. */
    QLPaymentAct payBy(int radio) throws InterruptedException {
        // Always a 10-yuan order; the radio chooses the pay type before submit.
        QLPaymentAct pay = payScreen(10);
        pay.findViewById(radio).performClick();
        Thread.sleep(900); // a new screen, no double click
        pay.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        // A pay type either reports to the callback in place or starts a provider screen for
        // result; whichever happens first ends the wait, and the caller then handles the second
        // case with provider.
        await(() -> got.ok != null || shadowOf(pay).peekNextStartedActivityForResult() != null);
        return pay;
    }

    /** Runs the pay provider's screen, if one was opened, and hands its result back. */
    static void provider(Activity from) throws Exception {
        // The for-result queue is non-null only if submit started a provider, which payBy and the
        // tests await first.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started != null) {
            // The provider class is loaded by its component name and built through setup, so
            // whatever result it sets while starting up is ready to be read.
            Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
            // Handing the provider's result code and intent back through receiveResult makes the
            // pay screen's onActivityResult run, as it would when the provider screen returns.
            shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    @Test
    public void widgetLoginByAccountSavesHistory() throws Exception {
        // A wrong password first shows a toast and leaves the callback untouched; the retyped
        // password then succeeds, and the account history records the login.
        QLFragmentAct act = widgetLogin();
        View v = dialog(act, 202);
        type(v, R.id.et_login_name, "xiaohong");
        type(v, R.id.et_login_pwd, "wrong99");
        v.findViewById(R.id.btn_login).performClick();
        // The failure reaches the player only as this toast, so the test waits on the toast text
        // rather than on got.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(900); // the player retypes: no double click
        type(v, R.id.et_login_pwd, "123456");
        v.findViewById(R.id.btn_login).performClick();
        await(() -> got.ok != null);
        assertTrue(got.ok);
        // msg holds the user's JSON; at the stub xiaohong's id is 1002.
        assertTrue(got.msg.contains("\"id\":\"1002\""));
        // queryAccounts lists the account history with the entry just logged in first, holding
        // both the account name and the app it logged in to.
        assertEquals("xiaohong", new SdkHelper(act).queryAccounts().get(0).Account_Name);
        assertEquals("yly", new SdkHelper(act).queryAccounts().get(0).Logined_App);
    }
    @Test
    public void standardLoginRefusesEmptyNameAndShortPassword() throws Exception {
        // The checks run in click order: an empty name first, then a 5-character password below
        // the 6 to 20 range, then 6 characters that pass. Both refusals show their toast at once,
        // so no await comes before those assertions.
        manager.uiType = Constants.UiType.UITYPE_STANDARD.getValue();
        manager.login(game, got);
        CXLoginAct act = next(game, CXLoginAct.class);
        act.accountNameEdit.setText("");
        act.findViewById(R.id.qlcx_btn_login).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        act.accountNameEdit.setText("xiaoming");
        act.passwordEdit.setText("12345");
        act.findViewById(R.id.qlcx_btn_login).performClick();
        assertEquals("密码要求6～20位之间", ShadowToast.getTextOfLatestToast());
        act.passwordEdit.setText("123456");
        act.findViewById(R.id.qlcx_btn_login).performClick();
        await(() -> got.ok != null);
        assertTrue(got.ok);
        assertTrue(act.isFinishing());
    }

    @Test
    public void registerGivesRandomAccountThenBindsPhone() throws Exception {
        // Registering needs only a password; the server chooses the account name, and the bind
        // dialog (204) opens only after its reply.
        QLFragmentAct act = widgetLogin();
        dialog(act, 202).findViewById(R.id.btn_regist).performClick();
        View r = dialog(act, 203);
        type(r, R.id.et_regist_pwd, "abc12345");
        r.findViewById(R.id.btn_regist).performClick();
        await(() -> act.getSupportFragmentManager().findFragmentByTag("204") != null);
        View b = dialog(act, 204);
        // The random account name is read back from the account history, where registration stored
        // it, and is 11 characters long.
        String name = new SdkHelper(act).queryAccounts().get(0).Account_Name;
        assertEquals(11, name.length());
        assertEquals("登录账号: " + name, ((TextView) b.findViewById(R.id.tv_account_info_name)).getText().toString());
        sendCode(b, "13900000001");
        type(b, R.id.et_login_code, stub.PlatformMethods.CODES.get("13900000001"));
        // A correct code binds the phone and ends the login with bindPhone true in the user JSON.
        b.findViewById(R.id.btn_submit).performClick();
        await(() -> got.ok != null);
        assertTrue(got.msg.contains("\"bindPhone\":true"));
    }

    @Test
    public void standardBindThatTheServerRefusesIsNoBindSuccess() throws Exception {
        // In the standard UI, ll_login_other switches to the register pane, and a successful
        // registration starts QLFragmentAct for result with the bind dialog; the test builds it
        // from that intent.
        manager.uiType = Constants.UiType.UITYPE_STANDARD.getValue();
        manager.login(game, got);
        CXLoginAct login = next(game, CXLoginAct.class);
        login.findViewById(R.id.ll_login_other).performClick();
        type(login.getWindow().getDecorView(), R.id.et_regist_pwd, "abc12345");
        login.findViewById(R.id.qlcx_btn_regist).performClick();
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        QLFragmentAct act = Robolectric.buildActivity(QLFragmentAct.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        View b = dialog(act, 204);
        sendCode(b, "13900000002");
        // The code is removed from the stub, so the bind is refused: the screen must show the
        // error, finish with RESULT_CANCELED and reset the send button rather than report a bind.
        type(b, R.id.et_login_code, stub.PlatformMethods.CODES.remove("13900000002"));
        b.findViewById(R.id.btn_submit).performClick();
        await(act::isFinishing);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertEquals("获取验证码", ((Button) b.findViewById(R.id.btn_send_code)).getText().toString());
    }

    @Test
    public void phoneLoginChecksTheSmsCodeLocally() throws Exception {
        QLFragmentAct act = widgetLogin();
        dialog(act, 202).findViewById(R.id.btn_phone_login).performClick();
        View v = dialog(act, 205);
        sendCode(v, "13800000004");
        // After a send, the app keeps the MD5 of the code under confirm_code in its preferences.
        // That is how the wrong code "x" is refused on the device, with its toast shown at once
        // and no await needed.
        assertEquals(QLCXRuntime.MD5(stub.PlatformMethods.CODES.get("13800000004")), PrefsStore.getString("confirm_code", ""));
        type(v, R.id.et_login_code, "x");
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals("验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        type(v, R.id.et_login_code, stub.PlatformMethods.CODES.get("13800000004"));
        v.findViewById(R.id.btn_submit).performClick();
        await(() -> got.ok != null);
        assertTrue(got.msg.contains("\"id\":\"1004\""));
    }

    @Test
    public void phoneLoginThatTheServerRefusesShowsNoSuccess() throws Exception {
        QLFragmentAct act = widgetLogin();
        dialog(act, 202).findViewById(R.id.btn_phone_login).performClick();
        View v = dialog(act, 205);
        // A lapsed code for a phone the stub already knows brings the server's error toast.
        submitLapsedCode(v, "13800000002");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // For an unknown phone the failure shows a different toast. Neither refusal calls the
        // game's callback, so got.ok stays null.
        submitLapsedCode(v, "13600000010"); // a new phone signs up
        assertEquals("出现异常,手机登录错误", ShadowToast.getTextOfLatestToast());
        assertNull(got.ok);
    }

    @Test
    public void standardPhoneLoginSignsUpANewPhone() throws Exception {
        manager.uiType = Constants.UiType.UITYPE_STANDARD.getValue();
        manager.login(game, got);
        CXLoginAct act = next(game, CXLoginAct.class);
        // The switch shows the phone pane, and the helpers look up its fields inside that pane
        // view.
        act.findViewById(R.id.qlcx_btn_phone_login_switch).performClick();
        View pane = act.findViewById(R.id.qlcx_ll_phone_login_regist);
        sendCode(pane, "13600000006");
        // 13600000006 is unknown to the stub, so loginByPhone is false after the send and the
        // submit signs the phone up as a new account, which comes back with bindPhone true.
        assertTrue(!act.loginByPhone);
        type(pane, R.id.et_login_code, stub.PlatformMethods.CODES.get("13600000006"));
        pane.findViewById(R.id.btn_submit).performClick();
        await(() -> got.ok != null);
        assertTrue(got.msg.contains("\"bindPhone\":true"));
    }

    @Test
    public void standardPhoneLoginThatTheServerRefusesShowsNoSuccess() throws Exception {
        manager.uiType = Constants.UiType.UITYPE_STANDARD.getValue();
        manager.login(game, got);
        CXLoginAct act = next(game, CXLoginAct.class);
        act.findViewById(R.id.qlcx_btn_phone_login_switch).performClick();
        View pane = act.findViewById(R.id.qlcx_ll_phone_login_regist);
        // Same checks as the widget phone-login test above, run on the standard screen's phone
        // pane.
        submitLapsedCode(pane, "13800000005");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        submitLapsedCode(pane, "13600000011"); // a new phone signs up
        assertEquals("出现异常,手机登录错误", ShadowToast.getTextOfLatestToast());
        assertNull(got.ok);
    }

    @Test
    public void forgetPasswordPageClosesBackToTheLogin() throws Exception {
        QLFragmentAct act = widgetLogin();
        // The lost-password button opens page 201; its banner's left button closes that page back
        // to login dialog 202 without finishing the activity, and a login from there still works.
        dialog(act, 202).findViewById(R.id.btn_lost_pwd).performClick();
        ShadowLooper.idleMainLooper();
        View page = act.getSupportFragmentManager().findFragmentByTag("201").getView();
        assertEquals("找回密码", ((TextView) page.findViewById(R.id.qlcx_tv_banner_title)).getText().toString());
        page.findViewById(R.id.qlcx_tv_banner_left).performClick();
        View v = dialog(act, 202);
        assertTrue(!act.isFinishing());
        Thread.sleep(900); // no double click
        type(v, R.id.et_login_name, "aqiang");
        type(v, R.id.et_login_pwd, "123456");
        v.findViewById(R.id.btn_login).performClick();
        await(() -> got.ok != null);
        assertTrue(got.msg.contains("\"id\":\"1003\""));
    }

    String signInByPhone(String phone) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] name = new String[1];
        manager.loginByPhone(game, phone, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                name[0] = result;
            }
        });
        // The callback's result is the account name, 11 characters long; the user id is read from
        // UserSession, which the sign-in fills.
        await(() -> name[0] != null);
        assertEquals(11, name[0].length());
        return UserSession.getUser().id;
    }

    @Test
    public void silentSignInByPhoneSignsInTheAccountHoldingIt() throws Exception {
        // 13800000001 belongs to account 1001 at the stub. An unknown phone gets a new account on
        // its first sign-in, the same phone signs in to that account again, and the stub's record
        // for it holds the phone.
        assertEquals("1001", signInByPhone("13800000001"));
        String id = signInByPhone("13700000007");
        assertEquals(id, signInByPhone("13700000007"));
        assertEquals("13700000007", stub.PlatformMethods.byField("id", id).getString("phone"));
    }

    @Test
    public void couponAndCoinsThatCoverTheOrderPayAtOnce() throws Exception {
        loginAs("lili");
        // Two screens are opened for the same 2-yuan order so that the second can be submitted
        // after the first has used the coupon.
        QLPaymentAct stale = payScreen(2);
        QLPaymentAct pay = payScreen(2);
        pay.couponCheckBox.setChecked(true);
        pay.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        await(() -> got.ok != null);
        // With coupon and coins covering the order, no provider is started; the callback reports
        // 2000 with the order number, and the stub leaves lili 200 coins.
        assertEquals(2000, got.code);
        assertTrue(got.msg.contains(pay.order.orderNum));
        assertEquals(200, stub.PlatformMethods.byField("account", "lili").getIntValue("coin"));
        stale.couponCheckBox.setChecked(true); // the coupon is spent: the other screen's order is not covered
        Thread.sleep(900);
        stale.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        // The spent coupon is refused with this toast, and the coin count stays at 200.
        await(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, stub.PlatformMethods.byField("account", "lili").getIntValue("coin"));
    }

    @Test
    public void aCouponWithCentsCountsInFull() throws Exception {
        loginAs("xiaohong"); // a 2.5 yuan coupon
        QLPaymentAct pay = payScreen(10);
        // With coins off, only the 2.5-yuan coupon applies: 10.00 − 2.50 leaves 7.50 to pay, which
        // the callback's totalPay shows.
        pay.coinBalanceCheckBox.setChecked(false); // her coins stay hers
        pay.couponCheckBox.setChecked(true);
        assertTrue(pay.findViewById(R.id.qlcx_btn_phone_payment_submit).isEnabled());
        // The paid switch makes the provider report a payment; it is turned off again after the
        // wait so later tests start from the default.
        com.norronex.pay.alipay.PayProcessor.setPaid(true);
        pay.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        await(() -> got.ok != null);
        com.norronex.pay.alipay.PayProcessor.setPaid(false);
        assertEquals(2000, got.code);
        assertTrue(got.msg.contains("\"totalPay\":\"7.50\""));
    }

    @Test
    public void coinsCoverAPriceWithCents() throws Exception {
        String id = signInByPhone("13700000010");
        // The coins are set straight in the stub's record. Pay type 2 with needCoin 20 takes 20 of
        // them, so 80 − 20 leaves 60.
        stub.PlatformMethods.byField("id", id).put("coin", 80);
        Thread.sleep(900); // no double click of the last screen's
        QLRechargeAct buy = Robolectric.buildActivity(QLRechargeAct.class, new Intent(game, QLRechargeAct.class)
                .putExtra("QLPayType", 2).putExtra("ProfileID", id).putExtra("AccessToken", UserSession.getUser().access_token)
                .putExtra("desc", "道具").putExtra("needCoin", 20)).setup().get();
        buy.findViewById(R.id.btn_charge).performClick();
        QLPaymentAct pay = next(buy, QLPaymentAct.class);
        await(() -> pay.order != null);
        assertTrue(pay.findViewById(R.id.qlcx_btn_phone_payment_submit).isEnabled());
        pay.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        await(pay::isFinishing);
        assertEquals(60, stub.PlatformMethods.byField("id", id).getIntValue("coin"));
    }

    @Test
    public void eachPayTypeReportsItsResult() throws Exception {
        loginAs("xiaoming");
        // Only the PayProcessor switch is set, and the expected codes follow the radios in order:
        // 2000, 2001, 2002, 2001.
        com.norronex.pay.alipay.PayProcessor.setPaid(true);
        int[] radios = { R.id.qlcx_rb_phone_recharge_order_submit_success_online_zhifubao,
                R.id.qlcx_rb_phone_recharge_order_submit_success_online_yinlian,
                R.id.qlcx_rb_phone_recharge_order_submit_success_online_bestpay,
                R.id.qlcx_rb_phone_recharge_order_submit_success_online_webchat };
        int[] codes = { 2000, 2001, 2002, 2001 };
        for (int i = 0; i < radios.length; i++) {
            // Cleared each round so the await waits for this pay type's own result.
            got.ok = null;
            QLPaymentAct pay = payBy(radios[i]);
            provider(pay);
            await(() -> got.ok != null);
            assertEquals(codes[i], got.code);
        }
        com.norronex.pay.alipay.PayProcessor.setPaid(false);
    }

    @Test
    public void aProviderClosedWithoutAnswerFailsOrCancels() throws Exception {
        loginAs("xiaoming");
        int[] radios = { R.id.qlcx_rb_phone_recharge_order_submit_success_online_bestpay,
                R.id.qlcx_rb_phone_recharge_order_submit_success_online_yinlian };
        int[] codes = { 2002, 2001 };
        for (int i = 0; i < radios.length; i++) {
            got.ok = null;
            QLPaymentAct pay = payBy(radios[i]);
            // A RESULT_CANCELED with no intent stands for a provider closed without an answer; the
            // first pay type must then report 2002 and the second 2001.
            shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            await(() -> got.ok != null);
            assertEquals(codes[i], got.code);
        }
    }

    @Test
    public void payAndRechargeNeedALogin() {
        // With no session, both pay and recharge report 1003 straight away, without opening a
        // screen; code is zeroed between the calls so the second assertion checks recharge's own
        // report.
        UserSession.clear();
        manager.pay(game, 5, "礼包", "", got);
        assertEquals(1003, got.code);
        got.code = 0;
        manager.recharge(game, "", got);
        assertEquals(1003, got.code);
    }

    @Test
    public void aPaidRechargeAddsItsCoins() throws Exception {
        String id = signInByPhone("13700000008"); // a new account, its own coins
        Thread.sleep(900); // no double click of the last screen's
        manager.recharge(game, "ext", got);
        QLRechargeAct recharge = next(game, QLRechargeAct.class);
        type(recharge.getWindow().getDecorView(), R.id.ed_charge_text, "30");
        recharge.findViewById(R.id.btn_charge).performClick();
        QLPaymentAct pay = next(recharge, QLPaymentAct.class);
        await(() -> pay.order != null);
        // The 30 typed on the recharge screen reaches the pay screen as totalPay "30.0".
        assertEquals("30.0", pay.totalPay);
        com.norronex.pay.alipay.PayProcessor.setPaid(true);
        pay.findViewById(R.id.qlcx_rb_phone_recharge_order_submit_success_online_zhifubao).performClick();
        pay.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        await(() -> got.ok != null || shadowOf(pay).peekNextStartedActivityForResult() != null);
        provider(pay);
        await(() -> got.ok != null);
        com.norronex.pay.alipay.PayProcessor.setPaid(false);
        assertEquals(2000, got.code);
        // The coins are credited by the stub after the payment, so the test waits until the new
        // account holds 3000, 100 times the 30 yuan paid.
        await(() -> stub.PlatformMethods.byField("id", id).getIntValue("coin") == 3000);
    }

    @Test
    public void unionPayPaidHandsBackAndReportsTheOrder() throws Exception {
        signInByPhone("13700000009");
        Thread.sleep(900); // no double click of the last screen's
        QLPaymentAct pay = payScreen(10);
        pay.findViewById(R.id.qlcx_rb_phone_recharge_order_submit_success_online_yinlian).performClick();
        pay.findViewById(R.id.qlcx_btn_phone_payment_submit).performClick();
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // The UPPayAssistEx switch is on only while the provider screen runs, so that screen
        // reports paid.
        com.unionpay.UPPayAssistEx.setPaid(true);
        provider(pay);
        com.unionpay.UPPayAssistEx.setPaid(false);
        await(() -> got.ok != null);
        assertEquals(2000, got.code);
        assertTrue(got.msg.contains("\"orderNum\":\"" + pay.order.orderNum + "\""));
        // The stub keeps each order under its number; the wait covers the paid mark arriving after
        // the callback, and the app key, app id and version come from what the app sent with the
        // order.
        com.alibaba.fastjson.JSONObject order = stub.PlatformMethods.ORDERS.get(pay.order.orderNum);
        await(() -> order.getBooleanValue("paid"));
        assertEquals("qlcx_yly", order.getJSONObject("extend").getString("p_appkey"));
        assertEquals("yly", order.getString("app_id"));
        assertEquals("1.0", order.getString("version"));
    }

    @Test
    public void leavingPayOrRechargeCancels() throws Exception {
        loginAs("aqiang");
        QLPaymentAct pay = payScreen(5);
        // Both the banner's left button on the pay screen and the back key on the recharge screen
        // report 2001 and finish the screen.
        pay.findViewById(R.id.qlcx_tv_banner_left).performClick();
        assertEquals(2001, got.code);
        assertTrue(pay.isFinishing());
        got.code = 0;
        manager.recharge(game, "ext", got);
        QLRechargeAct recharge = next(game, QLRechargeAct.class);
        recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2001, got.code);
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void appScreenHearsItsLogin() throws Exception {
        // With the app's stored user cleared, fetching the gift starts the SDK login for result;
        // once the login's result is handed back, the gift screen shows its toast and stores user
        // 1003.
        GameHelper.clearUserInfo(game);
        manager.uiType = Constants.UiType.UITYPE_STANDARD.getValue();
        GiftDetailActivity gift = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent(game, GiftDetailActivity.class).putExtra("gift_id", "405")).setup().get();
        gift.findViewById(R.id.btn_fetch_gift).performClick();
        ShadowActivity.IntentForResult started = shadowOf(gift).getNextStartedActivityForResult();
        CXLoginAct login = Robolectric.buildActivity(CXLoginAct.class, started.intent).setup().get();
        login.accountNameEdit.setText("aqiang");
        login.passwordEdit.setText("123456");
        login.findViewById(R.id.qlcx_btn_login).performClick();
        await(login::isFinishing);
        shadowOf(gift).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", GameHelper.getUser(gift).id);
    }

    @Test
    public void exitLogsOut() throws Exception {
        loginAs("laowang");
        // The token is kept before exit so the stub's record can be checked for a replaced token
        // afterwards.
        String token = UserSession.getUser().access_token;
        manager.exit(game, got);
        // exit reports -1 and clears the session at once, while the stub's token changes later, so
        // only that part is awaited.
        assertEquals(-1, got.code);
        assertNull(UserSession.getUser());
        await(() -> !token.equals(stub.PlatformMethods.byField("account", "laowang").getString("access_token")));
    }

    @Test
    public void gomeLoginFetchesTheUser() throws Exception {
        String[] gome = new String[2];
        // Registers a player on the stub to get an id and a token that the second platform
        // manager's login can then present.
        com.cyroza.game.sdk.StartIntent.getRegisterIntent(game, (ok, msg, token, id, activate) -> {
            gome[0] = id;
            gome[1] = token;
        }, "1.0", "app1", "p1", "k1", "s1", "secret_77", "secret_77", "gome_player", true);
        await(() -> gome[0] != null);
        GomePlatformManager.getInstance().login(game, got);
        GMLoginAct gm = next(game, GMLoginAct.class);
        Intent gomeLogin = shadowOf(gm).getNextStartedActivityForResult().intent;
        // Result code 10001 with profileID and accessToken extras is the answer the login screen
        // waits for; it fetches the user, passes the token on in the callback and finishes.
        shadowOf(gm).receiveResult(gomeLogin, 10001, new Intent().putExtra("profileID", gome[0]).putExtra("accessToken", gome[1]));
        await(() -> got.ok != null);
        assertTrue(got.msg.contains("\"access_token\":\"" + gome[1] + "\""));
        assertTrue(gm.isFinishing());
        got.ok = null;
        GomePlatformManager.getInstance().exit(game, got);
        await(() -> got.ok != null);
        assertNull(UserSession.getUser());
    }

    @Test
    public void gomeLoginTheServerNoLongerHoldsFails() throws Exception {
        GomePlatformManager.getInstance().login(game, got);
        GMLoginAct gm = next(game, GMLoginAct.class);
        Intent gomeLogin = shadowOf(gm).getNextStartedActivityForResult().intent;
        // An id and token the stub does not hold make the login fail with ok false and code 2000.
        shadowOf(gm).receiveResult(gomeLogin, 10001, new Intent().putExtra("profileID", "9009").putExtra("accessToken", "old_token"));
        await(() -> got.ok != null);
        assertTrue(!got.ok);
        assertEquals(2000, got.code);
    }

    @Test
    public void appLoginOpensThisLoginAndLogoutSignsOut() throws Exception {
        manager.uiType = Constants.UiType.UITYPE_STANDARD.getValue();
        // ApiClient's login opens this SDK's standard login screen, and the back key there reports
        // 1001.
        ApiClient.getInstance().login(game, got);
        CXLoginAct act = next(game, CXLoginAct.class);
        act.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1001, got.code);
        loginAs("xiaohong");
        final String[] reply = new String[1];
        ApiClient.getInstance().logout(game, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }
        });
        // Logout clears the session by the time its callback delivers a result.
        await(() -> reply[0] != null);
        assertNull(UserSession.getUser());
    }
}
