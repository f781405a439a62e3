/*
 * Handles the reply to the users_signin device sign-in. A reply containing users_signin is saved
 * as the current user, and the caller receives the random id generated for that attempt. Error
 * code 1034 restarts sign-in with a new random id, -9998 is passed through, and any other error
 * becomes -9999.
 */
package com.norronex.platform;

import android.content.Context;

import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistSignInCallback implements Callback<String> {

    final Callback<String> callback;
    final String random_id;
    final Context context;
    final String deviceID;

    RegistSignInCallback(Callback<String> callback, String random_id, Context context, String deviceID) {
        this.callback = callback;
        this.random_id = random_id;
        this.context = context;
        this.deviceID = deviceID;
    }

    @Override
    public void onSuccess(String data) {

        try {

            if (data != null && data.length() > 0) {

                JSONObject loginCallback = new JSONObject(data);

                // If the key is missing or the JSON fails to parse, the caller's callback is not
                // invoked at all.
                if (loginCallback != null && loginCallback.has("users_signin")) {

                    String userJSON = loginCallback.getString("users_signin");
                    //保存用户信息
                    UserSession.saveUser(userJSON);

                    this.callback.onSuccess(random_id);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code) {

        if (1034 == code) {

            //重新登录
            BasePlatform.signIn(context, deviceID, callback);

        } else if (-9998 == code) {

            callback.onError(-9998);

        } else {

            callback.onError(-9999);
        }
    }
}
