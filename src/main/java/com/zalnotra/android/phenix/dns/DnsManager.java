/*
 * A lazily created single instance.
 */
package com.zalnotra.android.phenix.dns;

public class DnsManager {
    private static com.zalnotra.android.phenix.dns.DnsManager sInstance;

    /**
     * Answers null on every call.
     */
    public java.lang.String getEdgeIp() {
        return null;
    }

    /**
     * Synchronized, so threads calling at the same time still get one shared instance.
     */
    public static synchronized com.zalnotra.android.phenix.dns.DnsManager getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.phenix.dns.DnsManager();
        }
        return sInstance;
    }

    /**
     * Has no body, so reporting a resolution changes nothing.
     */
    public void onResolved(java.lang.String p0, java.util.List p1, com.zalnotra.android.phenix.dns.doh.LazDnsParseActionInfo p2) {

    }
}
