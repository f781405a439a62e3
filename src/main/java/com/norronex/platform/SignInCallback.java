/*
 * Handles the reply to loginByPhone's sign-in request. On success it stores the users_signin JSON
 * and passes the generated account name, not the reply, to the wrapped callback. On failure it
 * retries through loginByPhone or forwards a reduced error code.
 */
package com.norronex.platform;

import android.app.Activity;

import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

class SignInCallback implements Callback<String> {
    final QLCXPlatformManager manager;
    final Callback<String> callback;
    /**
     * Holds the random account name that loginByPhone made for this attempt.
     */
    final String nonce;
    final Activity activity;
    final String phone;

    SignInCallback(QLCXPlatformManager manager, Callback<String> callback, String nonce, Activity activity, String phone) {
        this.manager = manager;
        this.callback = callback;
        this.nonce = nonce;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String resultData) {
        try {
            if (resultData != null && resultData.length() > 0) {
                JSONObject all = new JSONObject(resultData);
                if (all != null) {
                    // A reply without users_signin, or one that fails to parse, answers the
                    // callback neither way.
                    if (all.has("users_signin")) {
                        UserSession.saveUser(all.getString("users_signin"));
                        callback.onSuccess(nonce);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // Error 1034 starts a new loginByPhone request with a new name and the same callback;
        // -9998 passes through, and any other code becomes -9999.
        if (1034 == errorCode) {
            manager.loginByPhone(activity, phone, callback);
        } else if (-9998 == errorCode) {
            callback.onFailure(-9998);
        } else {
            callback.onFailure(-9999);
        }
    }
}
