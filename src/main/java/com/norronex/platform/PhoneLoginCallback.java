/*
 * Handles the reply to a phone login submitted through CXLoginPhoneSubmitListener. Either way it
 * first stops the send-code countdown. On success it stores the users_loginByPhone JSON in
 * UserSession and completes the login through QLCXPlatformManager.handleActivityResult with code
 * 10000; an error reply or a failure only shows a toast.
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

class PhoneLoginCallback implements Callback<String> {
    final CXLoginPhoneSubmitListener owner;

    PhoneLoginCallback(CXLoginPhoneSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String resultData) {
        // Setting the counter to 0, dropping any pending tick and posting one now makes the next
        // CodeCountdownTask run re-enable the button at once. Removing first keeps only a single
        // tick queued.
        owner.activity.countdownSeconds = 0;
        owner.activity.handler.removeCallbacks(owner.activity.countdownTask);
        owner.activity.handler.post(owner.activity.countdownTask);

        if (resultData != null && resultData.length() > 0) {
            try {
                JSONObject all = new JSONObject(resultData);
                if (all != null) {
                    if (all.has("users_loginByPhone")) {
                        JSONObject dataJson = all.getJSONObject("users_loginByPhone");
                        // An error object shows its "msg". A reply without users_loginByPhone, or
                        // one that fails to parse, changes nothing beyond the reset countdown.
                        if (dataJson.has("code")) {
                            String msg = all.getJSONObject("users_loginByPhone").getString("msg");
                            ToastUtil.showToast(owner.activity, msg);
                        } else {
                            UserSession.saveUser(all.getString("users_loginByPhone"));
                            MYLYUser currUser = UserSession.getCurrentUser();
                            if (currUser != null) {
                                String json = UserJsonUtil.toJson(currUser);
                                Intent intent = new Intent();
                                intent.putExtra("userInfo", json);
                                // handleActivityResult reads "userInfo", answers the pending
                                // loginCallback and closes owner.activity.
                                QLCXPlatformManager.getInstance().handleActivityResult(0, 10000, intent, owner.activity);
                                ToastUtil.showToast(owner.activity, "手机登录成功");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int errorCode) {
        owner.activity.countdownSeconds = 0;
        owner.activity.handler.removeCallbacks(owner.activity.countdownTask);
        owner.activity.handler.post(owner.activity.countdownTask);

        ToastUtil.showToast(owner.activity, "出现异常,手机登录错误");
    }

}
