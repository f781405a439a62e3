/*
 * TokenTask variant whose requester trusts certificates shipped in the app's assets. The static
 * load call must run first. It fills a shared KeyStore with every .cer or .crt file in the assets
 * root, and newRequester then passes that store to SimpleHttpRequester.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

/**
 * HTTPS 请求：信任 assets 中的证书（.cer/.crt）
 */
public final class AssetsLoader extends TokenTask {

    private static KeyStore trustStore;

    public AssetsLoader(Context context) {
        super(context);
    }

    /**
     * 读取 assets 中的证书，没有证书时用系统默认
     */
    public static synchronized void load(AssetManager assets) throws Exception {
        // Once a store with at least one certificate has been kept, later calls do nothing. If no
        // certificate was found, the field stays null and the next call scans again.
        if (trustStore != null) {
            return;
        }
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading from a null stream creates an empty store that entries can be added to.
        store.load(null, null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // list("") returns only the top level of assets, so certificates in subfolders are
        // skipped.
        for (String name : assets.list("")) {
            if (name.endsWith(".cer") || name.endsWith(".crt")) {
                InputStream in = assets.open(name);
                try {
                    // The alias is the file name, so each file becomes a separate entry. A file
                    // that fails to parse throws out of load.
                    store.setCertificateEntry(name, factory.generateCertificate(in));
                } finally {
                    in.close();
                }
            }
        }
        if (store.size() > 0) {
            trustStore = store;
        }
    }

    @Override
    protected SyncHttpRequester newRequester() {
        // trustStore is null if load never ran or found no certificates.
        return new SimpleHttpRequester(trustStore);
    }
}
