/*
 * Sends each request as one JSON POST to the API_SERVER address read through SdkInfo. Every method
 * taking a Callback<String> funnels into requestAsync. That method serialises the params map on
 * the caller's thread, runs send on a pooled worker, classifies the reply with failureOf, and
 * posts onSuccess with the reply or onFailure with a code back on the main thread. The blocking
 * request(Context, Map) follows the same steps on the calling thread and returns null in place of
 * a code.
 */
package com.norronex.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norronex.platform.QLCXPlatformManager;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.model.M_User;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts {"group_method": [params], ...} to the server address setting and hands back the whole reply.
 * Failures: -9999 the server can't be reached, -9998 the reply is not a JSON object, and a reply
 * {"code": n} is the server's own failure n.
 */
public class ApiClient {
    private static final int ERROR_NETWORK = -9999;
    private static final int ERROR_FORMAT = -9998;

    private static final ApiClient instance = new ApiClient();

    /**
     * A cached pool reuses idle threads or starts new ones, so concurrent requests don't queue
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread made the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        SdkInfo.init(context);
    }

    /** Opens the platform's login; the user JSON comes back to callback.onResult. */
    public void login(Activity activity, LoginCallback callback) {
        QLCXPlatformManager.getInstance().login(activity, callback);
    }

    /** Signs the current user out here and on the server (users_logout). */
    public void logout(Context context, Callback<String> callback) {
        M_User user = UserSession.getUser();
        // Cleared only after the user is read, since the id and token come from the stored JSON;
        // the local session ends even if the server call then fails.
        UserSession.clear();
        HashMap<String, Object> params = new HashMap<>();
        // With no stored user, empty strings go out as id and token.
        params.put("users_logout", ApiParams.logoutParams(user == null ? "" : user.id, user == null ? "" : user.access_token));
        requestAsync(context, params, callback);
    }

    /**
     * mode is ignored; this overload behaves like the others.
     */
    public void request(Context context, HashMap<String, Object> params, int mode, Callback<String> callback) {
        requestAsync(context, params, callback);
    }

    public void request(Context context, Map<String, Object> params, Callback<String> callback) {
        requestAsync(context, params, callback);
    }

    public void requestDefault(Context context, Map<String, Object> params, Callback<String> callback) {
        requestAsync(context, params, callback);
    }

    public void post(Context context, Map<String, Object> params, Callback<String> callback) {
        requestAsync(context, params, callback);
    }

    public void postRequest(Context context, Map<String, Object> params, Callback<String> callback) {
        requestAsync(context, params, callback);
    }

    public void requestAsync(Context context, Map<String, Object> params, final Callback<String> callback) {
        // Refreshes SdkInfo's context on every call, so send can read the server address even when
        // init was never called.
        SdkInfo.init(context);
        // Serialised before the worker starts, so later changes to params don't reach this
        // request.
        final String body = new JSONObject(params).toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                int code;
                try {
                    reply = send(body);
                    code = failureOf(reply);
                } catch (IOException e) {
                    // An unreachable host, timeouts, a malformed server address and non-200
                    // statuses all land here; reply stays null.
                    code = ERROR_NETWORK;
                }
                final String result = reply;
                final int failure = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failing callback gets only the code, never the reply text.
                        if (failure == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    /** Blocking form for worker threads: the reply, or null when the request failed. */
    public String request(Context context, Map<String, Object> params) {
        SdkInfo.init(context);
        try {
            String reply = send(new JSONObject(params).toString());
            // The failure code is dropped; callers only learn that the request failed.
            return failureOf(reply) == 0 ? reply : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static int failureOf(String reply) {
        try {
            // A JSON array, plain text or an empty body throws JSONException.
            JSONObject json = new JSONObject(reply);
            // Examples: {"id":"7"} gives 0; {"code":1002} gives 1002; {"code":"12"} gives 12;
            // {"code":"abc"} gives ERROR_FORMAT, because optInt falls back; {"code":0} gives 0 and
            // so passes as success.
            return json.has("code") ? json.optInt("code", ERROR_FORMAT) : 0;
        } catch (JSONException e) {
            return ERROR_FORMAT;
        }
    }

    private static String send(String body) throws IOException {
        // An empty API_SERVER setting makes the URL constructor throw MalformedURLException, which
        // is an IOException.
        HttpURLConnection conn = (HttpURLConnection) new URL(SdkInfo.getServerUrl()).openConnection();
        try {
            // 15 s to connect and 30 s per read; either timeout surfaces as an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status but 200, other 2xx codes included, counts as failure, and the body isn't
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
