/*
 * Handles the reply to a registration verification-code request, decoding it as the login variant
 * does: Base64, then StringUtil.decrypt, then JSON. Codes 1 and 1031 both carry a verification
 * code, which is saved to PrefsStore as an MD5 hash along with the phone, validity time and send
 * time. The caller receives true for 1 and false for 1031. Other server codes show the server
 * message and are forwarded as that code, while empty, missing or malformed data becomes -9999.
 */
package com.norronex.platform;

import android.content.Context;
import android.util.Base64;

import com.norronex.runtime.QLCXRuntime;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.util.CalendarUtils;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistVerifyCallback implements Callback<String> {
    final String phone;
    final Callback<Boolean> callback;
    final Context context;

    RegistVerifyCallback(String phone, Callback<Boolean> callback, Context context) {
        this.phone = phone;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(String data) {

        if (!StringUtil.isEmpty(data)) {

            JSONObject reply;
            try {

                reply = new JSONObject(data);
                String verifyCode = reply.getString("users_verifyPhone");

                if (!StringUtil.isEmpty(verifyCode)) {

                    verifyCode = new String(StringUtil.decrypt(Base64.decode(verifyCode, Base64.DEFAULT)));

                    JSONObject response = new JSONObject(verifyCode);

                    int code = response.getInt("code");

                    // Code 1031 still stores the code; the caller tells the two cases apart only
                    // by the boolean. For example, 1031 with a valid data object saves the prefs
                    // and reports false.
                    if (1 == code || 1031 == code) {

                        // Both codes require a data object with verifycode and validtime; a
                        // missing field throws, and after the toast -9999 is reported.
                        String randomCode = response.getJSONObject("data").getString("verifycode");
                        String validTime = response.getJSONObject("data").getString("validtime");

                        HashMap<String, String> map = new HashMap<>();
                        map.put("confirm_code", QLCXRuntime.MD5(randomCode));
                        map.put("phone_number", phone);
                        map.put("confirm_code_valid_time", validTime);
                        map.put("confirm_code_send_time", CalendarUtils.currentTime());
                        PrefsStore.save(map);

                        if (1 == code) {

                            callback.onSuccess(true);

                        } else if (1031 == code) {

                            callback.onSuccess(false);
                        }

                    } else {

                        String text = response.getString("msg");

                        ToastUtil.showToast(context, text);
                        onError(code);
                    }

                } else {

                    onError(-9999);
                }

            } catch (JSONException e) {

                e.printStackTrace();
                ToastUtil.showToast(context, "程序错误");
                onError(-9999);
            }

        } else {

            onError(-9999);
        }
    }

    @Override
    public void onError(int code) {
        callback.onError(code);
    }
}
