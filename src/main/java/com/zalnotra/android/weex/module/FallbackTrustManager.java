/*
 * A trust manager that accepts a server chain if either of two wrapped X509TrustManagers accepts
 * it. primaryManager is asked first; on any exception, secondaryManager decides, so only the
 * secondary's CertificateException reaches the caller. checkClientTrusted returns without checking
 * anything, and getAcceptedIssuers reports an empty array. Each method first lets a set ipChange
 * take the call in its place.
 */
package com.zalnotra.android.weex.module;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class FallbackTrustManager implements X509TrustManager {
    public static volatile a_2 ipChange;

    final X509TrustManager primaryManager;
    final X509TrustManager secondaryManager;

    /**
     * Neither manager is null-checked here. A null primary throws inside the try and falls through
     * to the secondary, while a null secondary throws only when the primary rejects the chain.
     */
    FallbackTrustManager(X509TrustManager primary, X509TrustManager secondary) {
        primaryManager = primary;
        secondaryManager = secondary;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        a_2 change = ipChange;
        if(change != null && B.a(change, 13156)) {
            change.b(13156,new Object[]{this,chain,authType});
            return;
        }
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        a_2 change = ipChange;
        if(change != null && B.a(change, 13157)) {
            change.b(13157,new Object[]{this,chain,authType});
            return;
        }
        try {
            primaryManager.checkServerTrusted(chain, authType);
        } catch (Exception exception) {
            secondaryManager.checkServerTrusted(chain, authType);
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        a_2 change = ipChange;
        if(change != null && B.a(change, 13158)) {
            return (X509Certificate[])change.b(13158,new Object[]{this});
        }
        return new X509Certificate[0];
    }
}
