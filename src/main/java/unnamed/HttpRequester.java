/*
 * Sends form-encoded POST requests and downloads files over HttpURLConnection, using the system's
 * default HTTP proxy when the active network is mobile. Each request first calls configureProxy,
 * which resets and then rebuilds the shared proxy field. It then opens the connection with
 * 30-second connect and read timeouts. Creating an instance replaces the process-wide HTTPS
 * hostname verifier. postData returns the response body, or null on an I/O failure; downloadFile
 * reports whether the whole body was written.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class HttpRequester {

    /**
     * Both timeouts are in milliseconds, so 30 seconds each.
     */
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    /**
     * Rebuilt at the start of every request, so it reflects the network at call time. It is an
     * instance field, so concurrent calls on one instance share it.
     */
    Proxy proxy = null;
    /**
     * Static, so a failed postData on any instance sets it; nothing shown here resets it.
     */
    static boolean hasError = false;
    Context context;

    public HttpRequester(Context cx) {
        this.context = cx;
        // This is a static setting, so it affects every HttpsURLConnection in the process, not
        // only this requester's.
        HttpsURLConnection.setDefaultHostnameVerifier(new DelegatingHostnameVerifier(this));
    }

    /**
     * Sets the proxy only on an available mobile connection with a default host; otherwise no
     * proxy is used.
     */
    private void configureProxy() {
        // Cleared first so that a proxy found on an earlier mobile connection is not reused on
        // another network type.
        proxy = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo activnetInfo = connectivityManager.getActiveNetworkInfo();
        if (activnetInfo != null && activnetInfo.isAvailable() && activnetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (host != null) {
                SocketAddress address = new InetSocketAddress(host, port);
                proxy = new Proxy(java.net.Proxy.Type.HTTP, address);
            }
        }
    }

    /**
     * Sends requestData as the single url-encoded form field "requestData" in UTF-8; for example,
     * "a b" goes out as requestData=a+b.
     */
    public final String postData(String requestData, String urlString) {
        HttpURLConnection connection = null;
        String result = null;
        configureProxy();
        ArrayList<NameValuePair> kvList = new ArrayList<NameValuePair>();
        kvList.add(new BasicNameValuePair("requestData", requestData));
        try {
            // UnsupportedEncodingException and MalformedURLException are both IOExceptions, so a
            // bad charset or URL lands in the same catch and gives null.
            HttpEntity entity = new UrlEncodedFormEntity(kvList, "utf-8");
            URL url = new URL(urlString);
            if(proxy != null)
                connection = (HttpURLConnection) url.openConnection(proxy);
            else
                connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-type",
                    "application/x-www-form-urlencoded;charset=utf-8");
            connection.connect();

            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.flush();
            // An HTTP error status makes getInputStream throw an IOException, so such a response
            // also returns null.
            InputStream in = connection.getInputStream();
            result = StreamUtil.readStream(in);
        } catch (IOException e) {
            hasError = true;
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Parent directories of targetPath must already exist, because createNewFile does not create
     * them.
     */
    public final boolean downloadFile(String urlString, String targetPath) {
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        configureProxy();
        try {
            URL url = new URL(urlString);
            if (proxy!=null) {
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            File file = null;
            file = new File(targetPath);
            // If the file already exists, createNewFile returns false and the stream below
            // truncates the file, so an existing file is replaced.
            file.createNewFile();
            fos = new FileOutputStream(file);
            int len = 0;
            byte[] buffer = new byte[1024];
            // Copies the body in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            inputStream.close();
            // Reached only after the whole body is written. After a failure, a partly written file
            // can remain at targetPath.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // On an error the file is closed here; disconnect also closes the input stream.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
