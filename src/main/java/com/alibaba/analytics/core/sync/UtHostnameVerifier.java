/*
 * Checks an HTTPS server's certificate against a fixed business host rather than the host actually
 * connected to, handing the match itself to the platform's default verifier; equality compares
 * that stored host.
 */
package com.alibaba.analytics.core.sync;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class UtHostnameVerifier implements HostnameVerifier {
    public String bizHost;

    public UtHostnameVerifier(String host) {
        bizHost = host;
    }

    @Override
    public final boolean verify(String host, SSLSession ss) {
        // The host argument is ignored, so a connection to some other address still passes when
        // the certificate covers bizHost.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(bizHost, ss);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only when both hosts are non-empty and identical, so a verifier with an empty host
        // never equals anything, itself included.
        if (!TextUtils.isEmpty(bizHost) && (obj instanceof UtHostnameVerifier)) {
            String otherBizHost = ((UtHostnameVerifier)obj).bizHost;
            if (TextUtils.isEmpty(otherBizHost)) {
                return false;
            }
            return bizHost.equals(otherBizHost);
        } else {
            return false;
        }
    }
}
