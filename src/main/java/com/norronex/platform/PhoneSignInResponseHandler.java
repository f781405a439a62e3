/*
 * Processes the result of BasePlatform.signInByPhone for PhoneLoginDialog: the countdown is
 * stopped, the users_signinByPhone value is saved as the session user and, if a user can be read
 * back, passed to the activity as JSON under userInfo in an Intent.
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

class PhoneSignInResponseHandler implements Callback<JSONObject>{
    final PhoneLoginSubmitListener owner;

    PhoneSignInResponseHandler(PhoneLoginSubmitListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Zeroing the counter, removing queued ticks and posting the task once re-enables the send
        // button immediately.
        this.owner.owner.countdownSeconds = 0;
        this.owner.owner.handler.removeCallbacks(this.owner.owner.countdownTask);
        this.owner.owner.handler.post(this.owner.owner.countdownTask);
        try {
            // A missing users_signinByPhone key throws JSONException, which is routed to onError
            // with -9999 so the user sees the same failure toast as a network error; the countdown
            // reset then runs again with the same result.
            UserSession.saveUser(response.getString("users_signinByPhone"));
            MYLYUser user = UserSession.getCurrentUser();
            if (user != null) {
                Intent intent = new Intent();
                intent.putExtra("userInfo", UserJsonUtil.toJson(user));
                this.owner.owner.listener.onLoginSuccess(intent);
                ToastUtil.showToast(this.owner.owner.fragmentAct, "手机登录成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(-9999);
        }
    }

    @Override
    public void onError(int errorCode) {
        this.owner.owner.countdownSeconds = 0;
        this.owner.owner.handler.removeCallbacks(this.owner.owner.countdownTask);
        this.owner.owner.handler.post(this.owner.owner.countdownTask);
        ToastUtil.showToast(this.owner.owner.fragmentAct, "出现异常,手机登录错误");
    }
}
