/*
 * Drives login, payment, recharge and exit for the Gome platform and turns their outcomes into
 * callbacks. login, pay and recharge store the caller's callback in the inherited loginCallback or
 * payCallback field before starting an activity. handleActivityResult later maps the result code
 * to one callback call, clears the field so it fires once, and closes the activity. Successful
 * login and payment results are finished on worker threads by GomeLoginResultTask and
 * GomePayResultTask. exit passes the configured keys and the signed-in user's platform token to
 * StartIntent.getExitIntent.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.cyroza.game.sdk.StartIntent;
import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;
import com.norronex.platform.callback.ActionCallback;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;
import com.norronex.runtime.QLCXRuntime;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.model.M_User;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GomePlatformManager extends BasePlatform {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GomePlatformManager instance = null;
    // Parameters passed to the Gome SDK, read from the runtime key store
    protected String gameId = QLCXRuntime.GetKey(5);
    protected String gameKey = QLCXRuntime.GetKey(6);
    protected String merchantId = QLCXRuntime.GetKey(7);
    protected String serverId = QLCXRuntime.GetKey(8);
    protected String cpId = QLCXRuntime.GetKey(9);

    private GomePlatformManager() {
    }

    public static GomePlatformManager getInstance() {
        if (instance == null) {
            synchronized (GomePlatformManager.class) {
                if (instance == null) {
                    instance = new GomePlatformManager();
                }
            }
        }
        return instance;
    }

    /**
     * requestCode is ignored; only resultCode and the activity's type decide which callback is
     * answered. Every path, including unknown codes, ends in activity.onBackPressed, so activity
     * must be non-null.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        switch (resultCode) {
            case 0:
                // With code 0, a payment activity answers payCallback with 2001 and GMLoginAct
                // answers loginCallback with 1001; a null callback skips the call. Each callback
                // is cleared after use so that a later result cannot answer it again.
                if (activity instanceof QLRechargeAct && payCallback != null) {
                    payCallback.onResult(false, "支付取消", 2001);
                    payCallback = null;
                } else if (activity instanceof QLPaymentAct && payCallback != null) {
                    payCallback.onResult(false, "支付取消", 2001);
                    payCallback = null;
                } else if (activity instanceof GMLoginAct && loginCallback != null) {
                    loginCallback.onResult(false, "登录取消", 1001);
                    loginCallback = null;
                }
                break;
            case 2002:
                if (activity instanceof QLRechargeAct && payCallback != null) {
                    payCallback.onResult(false, "支付失败", 2002);
                    payCallback = null;
                } else if (activity instanceof QLPaymentAct && payCallback != null) {
                    payCallback.onResult(false, "支付失败", 2002);
                    payCallback = null;
                }
                break;
            case 10000:
            case 10001:
            case 10006: {
                // These three codes are finished on a new thread by GomeLoginResultTask, so
                // loginCallback is answered off the calling thread. If no login is pending, the
                // result is dropped.
                if (loginCallback != null) {
                    new Thread(new GomeLoginResultTask(this, activity, data)).start();
                }
                break;
            }
            case 10003: {
                // 支付成功
                if (payCallback != null) {
                    // That thread answers and clears payCallback, while this method goes on to
                    // close the activity without waiting for it.
                    new Thread(new GomePayResultTask(this, data, activity)).start();
                }
                break;
            }

        }

        activity.onBackPressed();
    }

    @Override
    public void login(Activity activity, LoginCallback loginCallback) {
        // Stored before launching so that handleActivityResult can answer it; a second login
        // started before then replaces the earlier callback, which is never answered.
        this.loginCallback = loginCallback;
        Intent intent = new Intent(activity, GMLoginAct.class);
        intent.putExtra("LoginType", 10001);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void exit(Activity activity, ActionCallback callback) {
        try {
            // Both the user and its platform record are needed, because getExitIntent takes
            // platform.id and platform.access_token.
            M_User user = UserSession.getUser();
            if (user == null || user.platform == null) {
                ToastUtil.showToast(activity, "需登录后才能执行操作");
            } else {
                ExitListener exitListener = new ExitListener(this, activity, user, callback);
                // A GomeIllegalArgumentException from this call is caught below and only shown as
                // a toast; callback is not answered in that case.
                StartIntent.getExitIntent(activity, exitListener, gameId, gameKey, merchantId, serverId, cpId,
                        user.platform.id, user.platform.access_token);
            }
        } catch (GomeIllegalArgumentException e) {
            ToastUtil.showToast(activity, "传入参数为null或者为空字符串");
        }
    }

    @Override
    public void recharge(Activity activity, String extend, PayCallback payCallback) {
        M_User user = UserSession.getUser();
        if (user == null || user.platform == null) {
            ToastUtil.showToast(activity, "需登录后才能执行操作");

            // Without a login, the caller is answered at once with 1003 and no activity starts.
            if (payCallback != null) {
                payCallback.onResult(false, "需登录后才能执行操作", 1003);
            }
        } else {
            this.payCallback = payCallback;

            Intent intent = new Intent(activity, QLRechargeAct.class);
            intent.putExtra("PlatformType", Constants.PlatformType.PLATFORM_GOME.getValue());
            intent.putExtra("QLPayType", 3);
            intent.putExtra("ProfileID", user.id);
            intent.putExtra("AccessToken", user.access_token);
            intent.putExtra("extend", extend);
            // Started for result with request code 0. handleActivityResult answers the stored
            // payCallback when it is called with a QLRechargeAct.
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void pay(Activity activity, int amount, String desc, String extend, PayCallback payCallback) {
        M_User user = UserSession.getUser();
        if (user == null || user.platform == null) {
            ToastUtil.showToast(activity, "需登录后才能执行操作");
            if (payCallback != null) {
                payCallback.onResult(false, "需登录后才能执行操作", 1003);
            }
        } else if (amount <= 0) {
            // A non-positive amount only shows a toast; payCallback is neither answered nor
            // stored.
            ToastUtil.showToast(activity, "兑换金额必须大于0元");
        } else {
            this.payCallback = payCallback;
            JSONObject extendJson = null;
            try {
                // The extend JSON carries the three SdkInfo keys, the caller's extend text and
                // type 2. An amount of 600 reaches startPayActivity as the string "600".
                extendJson = new JSONObject();
                extendJson.put("p_appkey", SdkInfo.getPlatformAppKey());
                extendJson.put("c_appkey", SdkInfo.getChannelAppKey());
                extendJson.put("g_appkey", SdkInfo.getGameId());
                extendJson.put("extend", extend);
                extendJson.put("type", 2);

                startPayActivity(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Constants.PlatformType.PLATFORM_GOME.getValue(), 2,
                        user.id, user.access_token, amount + "", desc, extendJson.toString());
            } catch (JSONException e) {
                // On a JSON error the pay screen does not open, even though payCallback has
                // already been stored.
                ToastUtil.showToast(activity, "传入参数类型有误");
                e.printStackTrace();
            }
        }
    }
}
