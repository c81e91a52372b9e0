/*
 * Keeps one process-wide instance, created lazily by getInstance, that stores the DoH resolver
 * config given to setConfig and returns it from getConfig.
 */
package com.zalnotra.android.phenix.dns.doh;

public class DohManager {
    private static com.zalnotra.android.phenix.dns.doh.DohManager sInstance;

    private com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg config;

    /** Config of the DoH resolver, or null before one is set. */
    public com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg getConfig() {
        return config;
    }

    public void setConfig(com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg config) {
        this.config = config;
    }

    /**
     * The lock on the class makes the null check and the creation one step, so threads racing on
     * the first call all receive the same instance.
     */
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
