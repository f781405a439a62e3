/*
 * Network helpers: a connectivity check, plus GET and POST wrappers around SimpleHttpRequester.
 * The wrappers log the request and the response when debug logging is on, and trim surrounding
 * whitespace from a non-empty response.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public final class HttpUtils {

    private static Context appContext;

    public static boolean isNetworkConnected(Context context) {
        // Each check also stores the passed context in a static field.
        appContext = context;
        boolean result=false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // A connection that is still being set up also counts as connected.
            result = ni.isConnectedOrConnecting();
        }
        return result;
    }

    public static String httpGet(String sendURL) {
        Logger.warn("HttpUtils", "发送GET请求的URL =" + sendURL);
        SimpleHttpRequester requester = new SimpleHttpRequester();
        // The response reuses the URL variable, and a null or empty response is returned without
        // trimming.
        sendURL = requester.httpGet(sendURL);
        //返回结果
        if (!TextUtils.isEmpty(sendURL)) {

            sendURL = sendURL.trim();
        }
        Logger.debug("HttpUtils", "获取GET请求的返回结果 Entity= " + sendURL);
        return sendURL;
    }

    public static String httpPost(String sendURL, String json) {
        Logger.warn("HttpUtils", "发送POST请求的URL =" + sendURL);
        Logger.warn("HttpUtils", "发送POST请求的JSON =" + json);
        //返回结果
        SimpleHttpRequester requester = new SimpleHttpRequester();
        sendURL = requester.httpPost(sendURL, json);
        if (!TextUtils.isEmpty(sendURL)) {

            sendURL = sendURL.trim();
        }
        Logger.debug("HttpUtils", "获取POST请求的返回结果 Entity= " + sendURL);
        return sendURL;
    }

}
