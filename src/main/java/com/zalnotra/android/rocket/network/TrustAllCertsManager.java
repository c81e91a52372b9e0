package com.zalnotra.android.rocket.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Neither check method throws, so no certificate chain is rejected. The accepted-issuer list is
 * empty.
 */
final class TrustAllCertsManager implements X509TrustManager {
  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    //Allow all
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) {
    //Allow all
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
  }
}
