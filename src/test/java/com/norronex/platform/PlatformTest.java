package com.norronex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.norronex.platform.callback.ActionCallback;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;
import com.telsatec.yly.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /** What the game's callback got. */
    static final class Got implements LoginCallback, PayCallback, ActionCallback {
        volatile Boolean ok;
        volatile String msg;
        volatile int code;

        @Override
        public void onResult(boolean success, String msg, int code) {
            this.msg = msg;
            this.code = code;
            this.ok = success;
        }
    }

    final QLCXPlatformManager manager = QLCXPlatformManager.getInstance();
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    final Got got = new Got();

    @BeforeClass
    public static void server() throws Exception {
        stub.StubServer.start();
    }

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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static View dialog(QLFragmentAct act, int type) {
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("" + type)).getView();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    QLFragmentAct widgetLogin() {
        manager.uiType = Constants.UiType.UITYPE_WIDGET.getValue();
        manager.login(game, got);
        return next(game, QLFragmentAct.class);
    }

    void loginAs(String name) throws InterruptedException {
        View v = dialog(widgetLogin(), 202);
        type(v, R.id.et_login_name, name);
        type(v, R.id.et_login_pwd, "123456");
        v.findViewById(R.id.btn_login).performClick();
        await(() -> got.ok != null);
        got.ok = null;
    }

    @Test
    public void widgetLoginByAccountSavesHistory() throws Exception {
        QLFragmentAct act = widgetLogin();
        View v = dialog(act, 202);
        type(v, R.id.et_login_name, "xiaohong");
        type(v, R.id.et_login_pwd, "wrong99");
        v.findViewById(R.id.btn_login).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(v, R.id.et_login_pwd, "123456");
        v.findViewById(R.id.btn_login).performClick();
        await(() -> got.ok != null);
        assertTrue(got.ok);
        assertTrue(got.msg.contains("\"id\":\"1002\""));
        assertEquals("xiaohong", new com.norronex.sdk.helper.SdkHelper(act).queryAccounts().get(0).Account_Name);
    }
}
