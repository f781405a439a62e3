/*
 * Default platform adapter. login opens CXLoginAct or a login dialog in QLFragmentAct, depending
 * on uiType; pay and recharge open payment screens; exit clears the session and logs out on the
 * server. Each flow stores the caller's callback in the inherited loginCallback or payCallback
 * field. handleActivityResult, which the login callbacks in this package also call directly, turns
 * a result code into a callback call. loginByPhone starts a phone sign-in request whose reply
 * SignInCallback handles.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.norronex.platform.callback.ActionCallback;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.M_User;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QLCXPlatformManager extends BasePlatform {

    /**
     * volatile keeps the double-checked locking in getInstance from handing out a partly built
     * instance.
     */
    private static volatile QLCXPlatformManager instance = null;

    private QLCXPlatformManager() {
    }

    public static QLCXPlatformManager getInstance() {
        if (instance == null) {
            synchronized (QLCXPlatformManager.class) {
                if (instance == null) {
                    instance = new QLCXPlatformManager();
                }
            }
        }
        return instance;
    }

    /**
     * requestCode is unused. Each branch closes the activity itself, except the 10003 branch,
     * which leaves closing to PayResultTask; unknown codes do nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        switch (resultCode) {
            case 0:
                // instanceof is false for null, so a null activity answers no callback in this
                // branch and is not closed.
                if (activity instanceof QLRechargeAct && payCallback != null) {
                    payCallback.onResult(false, "支付取消", 2001);
                    payCallback = null;
                } else if (activity instanceof QLPaymentAct && payCallback != null) {
                    payCallback.onResult(false, "支付取消", 2001);
                    payCallback = null;
                } else if (activity instanceof CXLoginAct && loginCallback != null) {
                    loginCallback.onResult(false, "登录取消", 1001);
                    loginCallback = null;
                } else if (activity instanceof QLFragmentAct && loginCallback != null) {
                    loginCallback.onResult(false, "登录取消", 1001);
                    loginCallback = null;
                }
                if (activity != null) {
                    activity.onBackPressed();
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
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case 10000:
            case 10001:
            case 10006:
                // For these codes data must be non-null. Its "userInfo" string, which the login
                // callbacks set from UserJsonUtil.toJson, is passed to loginCallback with code -1.
                String userData = data.getStringExtra("userInfo");
                if (loginCallback != null) {
                    loginCallback.onResult(true, userData, -1);
                }

                if (activity != null) {
                    // The user JSON is also returned as the "userprofile" extra with the same
                    // result code, before onBackPressed closes the activity.
                    activity.setResult(resultCode, new Intent().putExtra("userprofile", userData));
                    activity.onBackPressed();
                }
                break;
            case 10003:
                if (payCallback != null) {
                    // PayResultTask answers and clears payCallback on the new thread and then
                    // closes the activity.
                    new Thread(new PayResultTask(this, data, activity)).start();
                }
                break;

        }

    }

    @Override
    public void login(Activity activity, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;

        Intent intent;
        // uiType comes from BasePlatform; only UITYPE_STANDARD uses the full CXLoginAct screen.
        if (Constants.UiType.UITYPE_STANDARD.getValue() == this.uiType) {
            intent = new Intent(activity, CXLoginAct.class);
            intent.putExtra("LoginType", 10001);
            activity.startActivityForResult(intent, 0);
        } else {
            intent = new Intent(activity, QLFragmentAct.class);
            intent.putExtra("FRAGMENT_TYPE", Constants.FragmentType.FRAGMENT_DIALOG_LOGIN.getValue());

            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void exit(Activity activity, ActionCallback callback) {
        M_User user = UserSession.getUser();
        if (user == null || user.platform == null) {
            ToastUtil.showToast(activity, "需登录后才能执行操作");
        } else {
            // The session is cleared before the server logout, which still has the id and token
            // from the user captured above.
            UserSession.clear();
            logoutServer(activity, user.id, user.access_token);
            if (callback != null) {
                callback.onResult(true, "", -1);
            }
        }
    }

    @Override
    public void recharge(Activity activity, String extend, PayCallback payCallback) {
        M_User user = UserSession.getUser();
        if (user == null || user.platform == null) {
            ToastUtil.showToast(activity, "需登录后才能执行操作");

            if (payCallback != null) {
                payCallback.onResult(false, "需登录后才能执行操作", 1003);
            }
        } else {
            this.payCallback = payCallback;

            Intent intent = new Intent(activity, QLRechargeAct.class);
            intent.putExtra("PlatformType", Constants.PlatformType.PLATFORM_QLCX.getValue());
            intent.putExtra("QLPayType", 3);
            intent.putExtra("ProfileID", user.id);
            intent.putExtra("AccessToken", user.access_token);
            intent.putExtra("extend", extend);
            // Started with startActivity, so the caller gets no activity result; payCallback is
            // answered only through handleActivityResult.
            activity.startActivity(intent);
        }
    }

    @Override
    public void pay(Activity activity, int amount, String orderNum, String extendMsg, PayCallback payCallback) {
        M_User user = UserSession.getUser();
        if (user == null || user.platform == null) {
            ToastUtil.showToast(activity, "需登录后才能执行操作");
            if (payCallback != null) {
                payCallback.onResult(false, "需登录后才能执行操作", 1003);
            }
        } else if (amount <= 0) {
            // A non-positive amount only shows a toast; payCallback is neither answered nor
            // stored.
            ToastUtil.showToast(activity, "消费金额必须大于0元");
        } else {
            this.payCallback = payCallback;
            JSONObject extend = null;
            try {
                extend = new JSONObject();
                extend.put("p_appkey", SdkInfo.getPlatformAppKey());
                extend.put("c_appkey", SdkInfo.getChannelAppKey());
                extend.put("g_appkey", SdkInfo.getGameId());
                extend.put("extend", extendMsg);
                extend.put("type", 2);

                // An amount of 600 is sent as "600", followed by orderNum and the extend JSON.
                startPayActivity(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Constants.PlatformType.PLATFORM_QLCX.getValue(),
                        2, user.id, user.access_token, amount + "", orderNum, extend.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, "传入参数类型有误");
            }
        }

    }

    /**
     * 手机验证登录注册
     */
    public void loginByPhone(Activity activity, String phone, Callback<String> callback) {
        // Each call makes a new name with StringUtil.randomString(11). SignInCallback passes that
        // name to callback on success, and on error 1034 it calls this method again, so the next
        // attempt gets a fresh name.
        String accountName = StringUtil.randomString(11);
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("users_signin", ApiParams.signInParams(accountName, phone));
        ApiClient.getInstance().request(activity, bodyMap, new SignInCallback(this, callback, accountName, activity, phone));
    }

}
