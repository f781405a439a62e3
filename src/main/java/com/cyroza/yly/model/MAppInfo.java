package com.cyroza.yly.model;

/**
 * An app installed on the device, keyed by package name in the app info cache.
 */
public class MAppInfo {
    public String appName;
    public String packageName;
    public String versionName;
    /**
     * The integer version Android compares; versionName is only the text shown.
     */
    public int versionCode;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
