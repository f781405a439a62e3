/*
 * Exposes the application context and reads settings from the app's manifest meta-data anew on
 * each call, with nothing cached, so each getter costs a PackageManager lookup. Every getter but
 * getContext dereferences the stored context, so init must run first. ApiClient runs it from init
 * and before each request.
 */
package com.norronex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The app's settings, read from its manifest meta-data (API_SERVER, APP_ID, CHANNEL_ID, P_APPKEY,
 * C_APPKEY, G_APPKEY, SERVER_TYPE, DEBUG, TEST_MODE, OVERSEAS), and facts about the device.
 */
public class SdkInfo {
    private static Context context;

    static void init(Context ctx) {
        // Stores the application context rather than the passed one, so the static field doesn't
        // keep an activity alive.
        context = ctx.getApplicationContext();
    }

    /** The application context kept by ApiClient.init and each request. */
    public static Context getContext() {
        return context;
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing package or meta-data block yields an empty Bundle, so the setting getters
            // fall back to their defaults instead of throwing.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private static String getSetting(String key) {
        Object value = metaData().get(key);
        // Absent keys read as "". Non-string values are turned to text, so an APP_ID written as
        // 12345, which the manifest parser stores as an integer, comes back as "12345".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getServerUrl() {
        return getSetting("API_SERVER");
    }

    public static String getAppId() {
        return getSetting("APP_ID");
    }

    public static String getChannelId() {
        return getSetting("CHANNEL_ID");
    }

    public static String getPlatformAppKey() {
        return getSetting("P_APPKEY");
    }

    public static String getChannelAppKey() {
        return getSetting("C_APPKEY");
    }

    public static String getGameId() {
        return getSetting("G_APPKEY");
    }

    public static int getServerType() {
        // 0 when the key is missing or holds a non-integer value.
        return metaData().getInt("SERVER_TYPE", 0);
    }

    public static boolean isDebug() {
        return metaData().getBoolean("DEBUG", false);
    }

    public static boolean isTestMode() {
        return metaData().getBoolean("TEST_MODE", false);
    }

    public static boolean isOverseas() {
        return metaData().getBoolean("OVERSEAS", false);
    }

    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the package lookup fails.
            return "";
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 0 = no network, 1 = wifi, 2 = mobile data. */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but isn't connected yet also counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }
}
