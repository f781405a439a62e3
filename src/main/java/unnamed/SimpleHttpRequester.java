/*
 * Sends one blocking HTTP request per call through a new client from HttpUtil: a GET when the body
 * is null and a POST otherwise. It returns the reply text only for status 200 and null for any
 * other status or any exception. When a trust store is given, HTTPS on port 443 is registered with
 * a socket factory built from that store before the request is sent.
 */
package unnamed;

import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 同步请求：POST 的报文放在表单字段 body 中，带上并保存会话 cookie
 */
public final class SimpleHttpRequester implements SyncHttpRequester {

    /** HTTPS 信任的证书，为 null 时用系统默认 */
    private final KeyStore trustStore;

    public SimpleHttpRequester() {
        this(null);
    }

    public SimpleHttpRequester(KeyStore trustStore) {
        this.trustStore = trustStore;
    }

    @Override
    public String httpGet(String url) {
        return execute(url, null);
    }

    @Override
    public String httpPost(String url, String body) {
        return execute(url, body);
    }

    /**
     * @return 应答内容，失败时为 null
     */
    private String execute(String url, String body) {
        DefaultHttpClient client = HttpUtil.newHttpClient();
        try {
            if (trustStore != null) {
                client.getConnectionManager().getSchemeRegistry()
                        .register(new Scheme("https", new SSLSocketFactory(trustStore), 443));
            }
            // httpGet passes a null body, and that null is what selects GET here.
            HttpUriRequest request = body == null ? HttpUtil.createGet(url) : HttpUtil.createPost(url, body);
            HttpResponse response = client.execute(request);
            // Cookies are saved before the status check, so they are kept even when the reply is
            // not 200.
            HttpUtil.saveCookies(client);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            // The entity is read as UTF-8 before the finally block shuts the connection manager
            // down.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each call shuts down its own client, so no connection is reused between calls.
            client.getConnectionManager().shutdown();
        }
    }
}
