/*
 * Wraps the platform's default X.509 trust manager and forwards every client check, server check
 * and issuer query to it unchanged, so certificates are accepted or rejected exactly as the
 * platform decides.
 */
package com.zalnotra.android.rocket.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllCertsManager implements X509TrustManager {
  private final X509TrustManager platformTrustManager;

  TrustAllCertsManager() throws GeneralSecurityException {
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Passing a null KeyStore makes the factory load the platform's default trust store.
    tmf.init((KeyStore) null);
    platformTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    platformTrustManager.checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    // A chain the platform rejects makes this throw CertificateException, failing the handshake.
    platformTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return platformTrustManager.getAcceptedIssuers();
  }
}
