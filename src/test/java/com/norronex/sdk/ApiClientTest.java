/*
 * Checks the failure codes ApiClient.requestAsync reports against a local JDK HttpServer.
 * failureFrom points the app's API_SERVER meta-data at the server, sends one users_signin request
 * and polls for the callback's code, while failureCodes swaps the shared reply between calls. The
 * test expects -9998 for an HTML body, the body's own code 1034 for a JSON error, and -9999 once
 * the server is stopped.
 */
package com.norronex.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norronex.sdk.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Points the server address setting at the port, sends one request and returns the failure code. */
    private static int failureFrom(int port) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("API_SERVER", "http://127.0.0.1:" + port + "/");
        // Zero means no callback yet, so a failure reported with code 0 would read as a timeout;
        // success records 1.
        final int[] code = {0};
        HashMap<String, Object> params = new HashMap<>();
        params.put("users_signin", new org.json.JSONArray());
        ApiClient.getInstance().requestAsync(context, params, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                code[0] = 1;
            }

            @Override
            public void onFailure(int errorCode) {
                code[0] = errorCode;
            }
        });
        // Up to 500 passes of 10 ms, about five seconds; Robolectric runs main-looper tasks only
        // when idled, so each pass idles it.
        for (int i = 0; i < 500 && code[0] == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return code[0];
    }

    @Test
    public void failureCodes() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] reply = {"<html>busy</html>"};
        server.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        try {
            assertEquals(-9998, failureFrom(port));
            reply[0] = "{\"code\":1034,\"msg\":\"请用手机号登录\"}";
            assertEquals(1034, failureFrom(port));
        } finally {
            server.stop(0);
        }
        assertEquals(-9999, failureFrom(port));
    }
}
