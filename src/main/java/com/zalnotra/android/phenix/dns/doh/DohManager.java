package com.zalnotra.android.phenix.dns.doh;

public class DohManager {
    private static com.zalnotra.android.phenix.dns.doh.DohManager sInstance;

    public java.lang.Object getConfig() {
        return null;
    }

    public static synchronized com.zalnotra.android.phenix.dns.doh.DohManager getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.phenix.dns.doh.DohManager();
        }
        return sInstance;
    }

    public okhttp3.r_2 getResolver() {
        return null;
    }
}
