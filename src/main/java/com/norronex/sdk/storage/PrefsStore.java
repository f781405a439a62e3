/*
 * Thin static access to the private "norronex_sdk" SharedPreferences, fetched through SdkInfo's
 * stored context on each call, so SdkInfo must hold a context first. Writes use apply: they reach
 * memory at once and disk in the background.
 */
package com.norronex.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.norronex.sdk.SdkInfo;

import java.util.Map;

/**
 * The SDK's own settings (the SMS code sent, the last pay type), kept in the app's preferences.
 */
public class PrefsStore {

    private static SharedPreferences prefs() {
        return SdkInfo.getContext().getSharedPreferences("norronex_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void save(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // One apply covers the whole map, so its entries are committed together.
        editor.apply();
    }

    public static void save(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
