/*
 * X509 trust manager that hands each server check to the platform's default trust manager, looked
 * up afresh on every checkServerTrusted call. getAcceptedIssuers reports no issuers.
 */
package com.zalnotra.android.phenix;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    SystemTrustManager () {
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Server certificates are validated by the platform's default trust manager.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Builds a TrustManagerFactory for the default algorithm. Initialising it with a null KeyStore
     * makes it use the platform's default trust store, and the first X509TrustManager it offers is
     * returned.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // A failure to look up or initialise the factory surfaces as a CertificateException
            // wrapping the cause, the one checked type checkServerTrusted declares. A factory
            // offering no X509TrustManager also throws a CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
