// Stand-in for ShareSDK's ShareSDK entry: no platforms to set up, sharing goes through the system share sheet.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    /**
     * Only logs. ShareSDK itself sets up its platforms.
     */
    public static void initSDK(Context context) {
        Log.i("ShareSDK", "init " + context.getPackageName());
    }
}
