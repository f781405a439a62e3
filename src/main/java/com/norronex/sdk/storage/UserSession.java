/*
 * Keeps the signed-in user as one raw JSON string in the private "norronex_session" preferences
 * and parses it anew on each read, as the full MYLYUser or the slimmer M_User. Nothing is cached,
 * so a save or clear shows in the next read. SdkInfo must already hold a context.
 */
package com.norronex.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.model.M_User;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * The signed-in user: the user JSON the server gave at sign-in, kept in the app's preferences.
 */
public class UserSession {
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs() {
        return SdkInfo.getContext().getSharedPreferences("norronex_session", Context.MODE_PRIVATE);
    }

    public static void saveUser(String userJson) {
        prefs().edit().putString(KEY_USER, userJson).apply();
    }

    public static MYLYUser getCurrentUser() {
        return UserJsonUtil.fromJson(prefs().getString(KEY_USER, null), MYLYUser.class);
    }

    public static M_User getUser() {
        return UserJsonUtil.fromJson(prefs().getString(KEY_USER, null), M_User.class);
    }

    public static void clear() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
