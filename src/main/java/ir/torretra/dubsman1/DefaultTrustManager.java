/*
 * An X509TrustManager that forwards every client check, server check and accepted-issuer query to
 * the platform's default trust manager, which the constructor builds once from the
 * TrustManagerFactory's default algorithm.
 */
package ir.torretra.dubsman1;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DefaultTrustManager implements X509TrustManager {
    final TlsSocketFactory owner;
    // The platform's trust manager performs the actual certificate checks
    private final X509TrustManager platformTrustManager;

    DefaultTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        owner = factory;
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system's default trust store.
        trustManagerFactory.init((KeyStore) null);
        // Only the first manager returned is used, cast to X509TrustManager.
        platformTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        platformTrustManager.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // A CertificateException from the platform propagates unchanged and rejects the handshake.
        platformTrustManager.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
