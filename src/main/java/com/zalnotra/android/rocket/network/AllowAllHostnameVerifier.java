/*
 * Hostname verifier that accepts every hostname and session by returning true.
 */
package com.zalnotra.android.rocket.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {
  @Override
  public final boolean verify(String s, SSLSession sslSession) {
    return true;
  }
}
