/*
 * Drives the order, payment-password and payment screens under Robolectric against the stub
 * server, reusing the account test's helpers. Each test makes a new phone account through quick
 * register and opens the order screen with that account's profileID and accessToken. It moves
 * between screens with next and back, because Robolectric neither starts child screens nor passes
 * their results back on its own. The payment plugin classes expose a paid flag that a test sets
 * before paying.
 */
package com.cyroza.game.sdk;

import static com.cyroza.game.sdk.GameSdkAccountsTest.await;
import static com.cyroza.game.sdk.GameSdkAccountsTest.click;
import static com.cyroza.game.sdk.GameSdkAccountsTest.config;
import static com.cyroza.game.sdk.GameSdkAccountsTest.open;
import static com.cyroza.game.sdk.GameSdkAccountsTest.type;
import static com.cyroza.game.sdk.GameSdkAccountsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.IAlixPay;
import com.cyroza.game.sdk.ui.ActivateAccountActivity;
import com.cyroza.game.sdk.ui.CouponSelectActivity;
import com.cyroza.game.sdk.ui.ModifyPaymentPassword2Activity;
import com.cyroza.game.sdk.ui.ModifyPaymentPasswordActivity;
import com.cyroza.game.sdk.ui.PayActivity;
import com.cyroza.game.sdk.ui.RegisterActivity;
import com.cyroza.game.sdk.ui.SetPaymentPasswordActivity;
import com.cyroza.game.sdk.ui.SubmitOrderActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.GameSdkHandler;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameSdkOrdersTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** A phone account made by quick register: activated, no payment password yet. */
    static Intent account(String mobile) throws Exception {
        RegisterActivity a = open(RegisterActivity.class, config(RegisterActivity.class));
        type(a, "gome_mobile", mobile);
        click(a, "gome_next_button");
        // Waits until the stub has recorded a code for this number before typing it.
        await(() -> GameSdkHandler.smsCode(mobile) != null);
        type(a, "gome_check_code", GameSdkHandler.smsCode(mobile));
        click(a, "gome_quick_register_button");
        await(a::isFinishing);
        // The result intent carries the new account's profileID and accessToken, which order and
        // the password screens read.
        return shadowOf(a).getResultIntent();
    }

    /** The game's part: the order screen with the extras it reads; the game user is the SDK account. */
    static SubmitOrderActivity order(Intent account, String total) throws Exception {
        String profileId = account.getStringExtra("profileID");
        // The game user id and the profileID are the same value, and mobile is passed empty.
        SubmitOrderActivity a = open(SubmitOrderActivity.class, config(SubmitOrderActivity.class)
                .putExtra("userID", profileId).putExtra("profileID", profileId)
                .putExtra("accessToken", account.getStringExtra("accessToken")).putExtra("chargeAccount", "role1")
                .putExtra("mobile", "").putExtra("totalPay", total).putExtra("extendMs", "ext"));
        // The order screen shows a dialog while it loads, and the helper returns only after that
        // dialog is closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the started intent, checks that it names the expected screen, and opens that
        // screen with the intent.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Hands the child's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // The child's own starting intent serves as the request intent, while the result code and
        // data come from the child's finish.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The text of the latest toast, plain or in the SDK's toast layout. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // SDK toasts use a custom layout, so their text is read from its message view; plain
        // toasts have no view, so the shadow's text is used.
        return t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(t.getView().getResources().getIdentifier("gome_common_toast_msg", "id",
                        t.getView().getContext().getPackageName()))).getText().toString();
    }

    /** Types the payment password into the order's password dialog and confirms. */
    static void payPassword(Activity a, String pwd) {
        click(a, "gome_bt_order_commit");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(a.getResources().getIdentifier("gome_et_payment_password", "id", a.getPackageName()))).setText(pwd);
        dialog.findViewById(a.getResources().getIdentifier("gome_positiveButton", "id", a.getPackageName())).performClick();
    }

    static SetPaymentPasswordActivity typePassword(SetPaymentPasswordActivity a, String pwd, String confirm) {
        type(a, "gome_login_register_password", pwd);
        type(a, "gome_login_confirm_password", confirm);
        click(a, "gome_submit_button");
        return a;
    }

    static Intent submitted(SubmitOrderActivity order) throws Exception {
        click(order, "gome_bt_order_commit");
        await(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        return shadowOf(order).getNextStartedActivityForResult().intent;
    }

    @Test
    public void submitOrderShowsTheTotalAndOpensThePayScreen() throws Exception {
        SubmitOrderActivity a = order(account("13700000001"), "30");
        assertEquals("￥30", ((TextView) view(a, "gome_tv_normal_register")).getText().toString());
        Intent pay = submitted(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.getStringExtra("orderNum").isEmpty());
        assertTrue(pay.getStringExtra("payAgreement").contains("30.00"));
    }

    @Test
    public void couponPickedBelowTheTotalGoesWithThePaymentPassword() throws Exception {
        Intent account = account("13700000002");
        // Copying the account's extras into the set-password intent gives that screen the
        // profileID and accessToken.
        Intent set = config(SetPaymentPasswordActivity.class).putExtras(account);
        SetPaymentPasswordActivity s = typePassword(open(SetPaymentPasswordActivity.class, set), "pay_pwd2", "pay_pwd2");
        await(s::isFinishing);
        String user = account.getStringExtra("profileID");
        // The stub grants this user two coupons, worth 100 and 10.
        GameSdkHandler.giveCoupon(user, "c1", "100", "2030-01-01");
        GameSdkHandler.giveCoupon(user, "c2", "10", "2030-01-01");
        SubmitOrderActivity a = order(account, "50");
        // The coupon row becomes clickable only once the coupons are loaded, hence the wait.
        await(() -> view(a, "gome_commit_order_redticket_layout").isClickable());
        click(a, "gome_commit_order_redticket_layout");
        CouponSelectActivity c = next(a, CouponSelectActivity.class);
        ListView list = (ListView) view(c, "gome_phone_coupon_list");
        // The list order is not assumed: the index of the 100 coupon is found first, and 1 - big
        // is the other coupon.
        int big = ((com.cyroza.game.sdk.entity.RedTicketDetail) list.getItemAtPosition(0)).getRedTicketAmount().equals("100") ? 0 : 1;
        list.performItemClick(null, big, big);
        // A coupon of 100 on a total of 50 is refused with a toast, and the picker stays open.
        assertEquals("使用优惠券金额须小于订单金额", toast());
        assertFalse(c.isFinishing());
        list.performItemClick(null, 1 - big, 1 - big);
        back(a, c);
        assertEquals("10元", ((TextView) view(a, "gome_mygome_main_category_data_text")).getText().toString());
        payPassword(a, "wrong_2");
        // A wrong payment password gives the toast 支付密码错误 and leaves the order on screen.
        await(() -> "支付密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        payPassword(a, "pay_pwd2");
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // With the 10 coupon applied to a total of 50, the pay agreement carries 40.00.
        assertTrue(shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra("payAgreement").contains("40.00"));
    }

    @Test
    public void changePaymentPasswordAfterSmsCheck() throws Exception {
        Intent account = account("13700000003");
        GameSdkHandler.giveCoupon(account.getStringExtra("profileID"), "c3", "5", "2030-01-01");
        SubmitOrderActivity b = order(account, "20");
        await(() -> view(b, "gome_commit_order_redticket_layout").isClickable());
        click(b, "gome_commit_order_redticket_layout");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without a payment password, tapping the coupon row opens a dialog, and that dialog's
        // positive button starts the password change screen.
        dialog.findViewById(b.getResources().getIdentifier("gome_positiveButton", "id", b.getPackageName())).performClick();
        ModifyPaymentPasswordActivity m = next(b, ModifyPaymentPasswordActivity.class);
        click(m, "gome_validation_button");
        // Both the stub's code and the countdown text must appear before the code is typed.
        await(() -> GameSdkHandler.smsCode("13700000003") != null
                && ((TextView) view(m, "gome_validation_button")).getText().toString().endsWith("秒后重新获取"));
        type(m, "gome_modify_payment_check_code", GameSdkHandler.smsCode("13700000003"));
        click(m, "gome_common_title_btn_right");
        await(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
        ModifyPaymentPassword2Activity m2 = next(m, ModifyPaymentPassword2Activity.class);
        type(m2, "gome_new_password", "pay_pwd3");
        type(m2, "gome_confirm_password", "pay_pwd3");
        click(m2, "gome_submit_button");
        await(m2::isFinishing);
        back(m, m2);
        // The password step returns result code 3 to the first password screen, which passes it on
        // to the order screen; the order screen stays open.
        assertEquals(3, shadowOf(m).getResultCode());
        back(b, m);
        assertFalse(b.isFinishing());
        SubmitOrderActivity c = order(account, "20");
        await(() -> view(c, "gome_commit_order_redticket_layout").isClickable());
        click(c, "gome_commit_order_redticket_layout");
        // Now that a password is set, the coupon row on a new order opens the coupon picker
        // directly.
        assertEquals(CouponSelectActivity.class.getName(), shadowOf(c).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void accountWithoutPhoneIsActivatedBeforeSettingThePassword() throws Exception {
        Intent activation = shadowOf(GameSdkAccountsTest.register("player_pay", "secret_7")).getNextStartedActivityForResult().intent;
        ModifyPaymentPasswordActivity m = open(ModifyPaymentPasswordActivity.class,
                config(ModifyPaymentPasswordActivity.class).putExtras(activation).putExtra("isActivated", false));
        ActivateAccountActivity act = next(m, ActivateAccountActivity.class);
        type(act, "gome_activate_account_mobile_editText", "13700000004");
        click(act, "gome_activate_account_get_mobile_auth_code_button");
        await(() -> GameSdkHandler.smsCode("13700000004") != null);
        type(act, "gome_activate_account_mobile_check_code_editText", GameSdkHandler.smsCode("13700000004"));
        click(act, "gome_common_title_btn_right");
        await(() -> view(act, "gome_activate_account_resister_successful_layout").getVisibility() == View.VISIBLE);
        click(act, "gome_common_title_btn_right");
        back(m, act);
        // After activation returns, the modify screen starts the set-password screen, and that
        // screen's finish makes the modify screen return result code 3.
        SetPaymentPasswordActivity s = typePassword(next(m, SetPaymentPasswordActivity.class), "pay_pwd4", "pay_pwd4");
        await(s::isFinishing);
        back(m, s);
        assertEquals(3, shadowOf(m).getResultCode());
    }

    @Test
    public void setPaymentPasswordRefusesWeakPasswords() throws Exception {
        SetPaymentPasswordActivity a = open(SetPaymentPasswordActivity.class, config(SetPaymentPasswordActivity.class));
        // Each case breaks one password rule: shorter than 6 characters, a character other than
        // letters, digits or underscore, one repeated character, all digits, or a confirmation
        // that does not match.
        String[][] cases = {{"abc12", "abc12", "密码长度为6-20位"}, {"abc-123", "abc-123", "密码只能包含字母、数字和下划线"},
                {"aaaaaa", "aaaaaa", "密码不能为同一字符"}, {"12345678", "12345678", "密码不能为纯数字"},
                {"pay_pwd5", "pay_pwd6", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            typePassword(a, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        // After all five refusals the screen is still open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void payByUnionPayShowsTheSuccessPage() throws Exception {
        PayActivity p = open(PayActivity.class, submitted(order(account("13700000007"), "12")));
        // Selects the UnionPay radio button before paying.
        click(p, "gome_rb_phone_recharge_order_submit_success_online_yinlian");
        click(p, "gome_bt_phone_recharge_order_submit_success_go_pay");
        await(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
        // The paid flag is set only while the plugin screen's result is handed back, and it is
        // cleared right after so later tests start unpaid.
        UPPayAssistEx.setPaid(true);
        back(p, next(p, com.unionpay.uppay.PayActivity.class));
        UPPayAssistEx.setPaid(false);
        // A paid UnionPay order ends with result code 10003, payType "3", the total as 12.00 and
        // the success page naming the pay type.
        await(() -> shadowOf(p).getResultCode() == 10003);
        assertEquals("3", shadowOf(p).getResultIntent().getStringExtra("payType"));
        assertEquals("12.00", shadowOf(p).getResultIntent().getStringExtra("totalPay"));
        assertEquals("银联支付", ((TextView) view(p, "gome_tv_phone_recharge_order_pay_success_pay_type")).getText().toString());
    }

    @Test
    public void unpaidAlipayGivesThePayFailedResult() throws Exception {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.eg.android.AlipayGphone";
        wallet.versionCode = 80;
        wallet.versionName = "8.0.0";
        PayActivity p = open(PayActivity.class, submitted(order(account("13700000008"), "15")));
        // Registers a wallet package with the package manager so the pay screen finds it
        // installed.
        shadowOf(p.getPackageManager()).installPackage(wallet);
        IAlixPay.Stub.setPaid(false);
        click(p, "gome_bt_phone_recharge_order_submit_success_go_pay");
        // With the plugin's paid flag false, the payment ends with result code 2002 and the toast
        // 用户取消支付.
        await(() -> shadowOf(p).getResultCode() == 2002);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
    }
}
