/*
 * Handles the reply to users_signinByPhone. A users_signinByPhone object without a code field
 * means a successful sign-in, and the whole reply object goes to the caller. Code 1034 re-sends
 * the request with the same phone and code, while any other code or a parse failure becomes -9999.
 * onError narrows every code to either -9998 or -9999.
 */
package com.norronex.platform;

import android.content.Context;

import com.norronex.sdk.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class SignInByPhoneCallback implements Callback<String> {
    final Context context;
    final String phone;
    final String code;
    final Callback<JSONObject> callback;

    SignInByPhoneCallback(Context context, String phone, String code, Callback<JSONObject> callback) {
        this.context = context;
        this.phone = phone;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        try {

            if (data != null && data.length() > 0) {

                JSONObject loginCallbackJson = new JSONObject(data);

                if (loginCallbackJson != null && loginCallbackJson.has("users_signinByPhone")) {

                    if (loginCallbackJson.getJSONObject("users_signinByPhone").has("code")) {

                        if (1034 == loginCallbackJson.getJSONObject("users_signinByPhone").getInt("code")) {

                            // The retry generates new random values in signInByPhone and reuses
                            // this caller's callback, so the caller sees only the final outcome.
                            BasePlatform.signInByPhone(context, phone, code, callback);
                        } else {
                            onError(-9999);
                        }

                    } else {

                        //返回JSON
                        callback.onSuccess(loginCallbackJson);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onError(-9999);
        }
    }

    @Override
    public void onError(int code) {
        if (-9998 == code) {
            callback.onError(-9998);
        } else {
            callback.onError(-9999);
        }
    }
}
