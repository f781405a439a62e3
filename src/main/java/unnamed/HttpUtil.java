/*
 * Static helpers for the Apache HTTP client. They build GET and POST requests that carry the
 * stored session cookie string and a fixed User-Agent, save cookies back after a response, create
 * clients with 30-second timeouts, and handle one payment-check response. The stored cookie string
 * is rewritten only when JSESSIONID changes, so the request builders send whatever saveCookies
 * last stored.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpUtil {
    /**
     * Fetched once when the class loads and shared by every helper here.
     */
    public static AppConfig session;

    static
    {
        session = AppConfig.getInstance();
    }

    public  static HttpGet createGet(String url)
    {
        HttpGet request = new HttpGet(url);
        if (session.getCookie() != null) {
            request.setHeader("Cookie", session.getCookie());
        }
        request.setHeader("User-Agent", userAgent);
        return request;
    }

    /**
     * The body is sent as the single url-encoded field "body". If the UTF-8 encoding were refused,
     * the request would be returned without an entity.
     */
    public static HttpPost createPost(String url, String body)
    {
        HttpPost httppost;
        List nvps;
        httppost = new HttpPost(url);
        Logger.debug("hyxfcookie", "get:" + session.getCookie());
        if (session.getCookie() != null) {
            httppost.setHeader("Cookie", session.getCookie());
        }
        httppost.setHeader("User-Agent", userAgent);
        nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("body", body));
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httppost;
    }

    /**
     * Joins every cookie as name=value followed by ';'; for example, JSESSIONID=abc and lang=en
     * give "JSESSIONID=abc;lang=en;". The string is saved only when a JSESSIONID cookie differs
     * from the stored session id, so changes to other cookies alone are dropped.
     */
    public static void saveCookies(DefaultHttpClient httpClient) {
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        StringBuffer buffer = new StringBuffer();
        boolean modified = false;

        for (Cookie cookie : cookies) {
            String name = cookie.getName();

            if (name.equals("JSESSIONID")) {
                String value = cookie.getValue();
                if (!value.equals(session.getSessionId())) {
                    session.setSessionId(value);
                    modified = true;
                }
            }
            buffer.append(name + "=" +cookie.getValue()).append(";");
        }
        if (modified){
            session.setCookie(buffer.toString());
            Logger.debug("hyxfcookie", "set:" + buffer.toString());
        }
    }

    /**
     * Acts only on a non-empty response other than "FAIL" whose flag is "Y" in any letter case,
     * and only while a pay check is pending. Clearing the pending flag makes later responses do
     * nothing. When refresh is 1, it also calls HttpUtils.httpGet with an empty string.
     */
    public static void onPayResult(String response, int refresh) {
        if (!TextUtils.isEmpty(response) && !"FAIL".equals(response)) {
            ApiResponse apiResponse = new ApiResponse(response);
            if ("Y".equalsIgnoreCase(apiResponse.getFlag()) && AppConfig.pendingPayCheck) {
                AppConfig.pendingPayCheck = false;
                if (1 == refresh)
                    HttpUtils.httpGet("");
            }
        }
    }

    public static DefaultHttpClient newHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        // Sets the connect timeout and the socket read timeout, each 30000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        return new DefaultHttpClient(httpParameters);
    }
    /**
     * Built once when the class loads and sent as the User-Agent on every request built here.
     */
    private static final String userAgent = String.format("android GomeShopApp %s;", "29");
}
