/*
 * Apache SSLSocketFactory subclass that hands out sockets from its own TLS SSLContext instead of
 * the superclass's. That context is initialised with one DefaultTrustManager and no key managers.
 * The keystore given to the constructor only feeds the superclass constructor.
 */
package ir.torretra.dubsman1;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {
    /**
     * SSLContext.getInstance can throw a checked NoSuchAlgorithmException in this field
     * initialiser, which is why the constructor declares it.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");
    private TrustManager tm = new DefaultTrustManager(this);

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Field initialisers have already run here, so tm is set. Null key managers and a null
        // random source let the platform choose its defaults.
        this.sslContext.init(null, new TrustManager[]{this.tm}, null);
    }

    @Override
    public Socket createSocket() {
        try {
            return this.sslContext.getSocketFactory().createSocket();
        } catch (Throwable throwable) {
            // rethrow casts to an inferred unchecked type, so a checked exception escapes a method
            // that declares none. The throw statement itself is never reached, because rethrow
            // always throws.
            throw rethrow(throwable);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
