/*
 * Handles a phone sign-in reply that arrives already parsed as a JSONObject. It resets the
 * send-code countdown, stores the users_signinByPhone JSON in UserSession and completes the login
 * through QLCXPlatformManager.handleActivityResult with code 10000.
 */
package com.norronex.platform;

import android.content.Intent;

import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneSignInCallback implements Callback<JSONObject> {
    final CXLoginPhoneSubmitListener owner;

    PhoneSignInCallback(CXLoginPhoneSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject all) {
        owner.activity.countdownSeconds = 0;
        owner.activity.handler.removeCallbacks(owner.activity.countdownTask);
        owner.activity.handler.post(owner.activity.countdownTask);

        try {
            // No error-code check is made here. A reply without users_signinByPhone throws
            // JSONException, which is routed to onFailure(-9999) and shows the failure toast.
            UserSession.saveUser(all.getString("users_signinByPhone"));
            MYLYUser currUser = UserSession.getCurrentUser();
            if (currUser != null) {
                String json = UserJsonUtil.toJson(currUser);
                Intent intent = new Intent();
                intent.putExtra("userInfo", json);
                QLCXPlatformManager.getInstance().handleActivityResult(0, 10000, intent, owner.activity);
                ToastUtil.showToast(owner.activity, "手机登录成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // This is the same countdown reset as in onSuccess, so a failure reached from that catch
        // resets it a second time; the button still ends up enabled.
        owner.activity.countdownSeconds = 0;
        owner.activity.handler.removeCallbacks(owner.activity.countdownTask);
        owner.activity.handler.post(owner.activity.countdownTask);

        ToastUtil.showToast(owner.activity, "出现异常,手机登录错误");
    }

}
