/*
 * Apache HTTP client whose connection manager is built lazily through
 * createClientConnectionManager. Plain http on port 80 is always registered; https on port 443 is
 * added only when Network names a keystore asset. That asset is read from the app's assets as a
 * BKS store, unlocked with Network's password. Connect and read timeouts are written into the
 * client's params before the thread-safe manager is created from them, so one instance can serve
 * requests from several threads.
 */
package ir.torretra.dubsman1;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;

class HttpSession extends DefaultHttpClient {
    /**
     * Starts empty. Nothing in this class reads or adds to it.
     */
    final ArrayList<Header> headers = new ArrayList<Header>();

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        // Any failure while opening the asset, loading the keystore or building the socket
        // factories is swallowed. The registry then holds only the http scheme, so https requests
        // find no scheme for that protocol.
        if (Network.keyStoreAsset != null) {
            try {
                InputStream certStream = App.appContext.getAssets()
                        .open(Network.keyStoreAsset);
                KeyStore certKeyStore = KeyStore.getInstance("BKS");
                try {
                    certKeyStore.load(certStream,
                            Network.keyStorePassword.toCharArray());
                } finally {
                    // Closed in finally, so the asset stream is released even when the password or
                    // store format is rejected.
                    certStream.close();
                }
                TlsSocketFactory socketFactory = new TlsSocketFactory(
                        certKeyStore);
                socketFactory
                        .setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                registry.register(new Scheme("https", new SSLSocketFactory(
                        certKeyStore), 443));
            } catch (Exception e) {
            }
        }
        // Both timeouts are in milliseconds. They must be set before the manager is built from
        // getParams().
        HttpConnectionParams.setConnectionTimeout(getParams(), 15000);
        HttpConnectionParams.setSoTimeout(getParams(), 15000);
        return new ThreadSafeClientConnManager(getParams(), registry);
    }
}
