/*
 * Hostname verifier that HttpRequester installs as the process-wide HTTPS default. Every check is
 * handed to the platform verifier that was the default when this class was loaded.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier {

    // Platform verifier, captured before this class is installed as the default
    private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    final HttpRequester requester;

    DelegatingHostnameVerifier(HttpRequester httpRequester) {
        this.requester = httpRequester;
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        return SYSTEM_VERIFIER.verify(hostname, sslSession);
    }


}
