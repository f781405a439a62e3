// Stand-in for the maker's Alipay/UnionPay plugin helper: the Alipay app counts as present, nothing is downloaded or copied.
package com.norronex.pay.alipay;

import android.app.Activity;
import android.content.Context;

public class AlipayHelper {

    public interface PluginInstallCallback {
        void onResult(String apkPath);
    }

    private final Activity activity;
    private PluginInstallCallback callback;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PluginInstallCallback callback) {
        this.callback = callback;
    }

    /** The app is there: no plugin to install (null path). */
    public void checkApp(String packageName) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public boolean isPluginInstalled(String packageName) {
        return true;
    }

    /** No network here: the plugin file is not fetched. */
    public void downloadPlugin(Context context, String url, String path) {
    }

    /** The stand-in carries no plugin package. */
    public boolean copyAssetApk(Context context, String assetName, String path) {
        return false;
    }
}
