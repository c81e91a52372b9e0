/*
 * Reports are split by channel into two counter pairs: DOH goes to the DoH pair, and any other
 * value, null included, goes to the system pair. The counters are static AtomicLongs, so callers
 * on any thread can report without locking, and the getters read the live totals.
 */
package com.zalnotra.android.phenix.dns.report;

import android.util.Log;

import com.zalnotra.android.phenix.dns.DnsDebugSwitch;
import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;
import com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager;
import com.zalnotra.android.phenix.dns.doh.LazDnsParseActionInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts DNS lookup outcomes per channel and, with the DNS debug switch on, logs each one.
 */
public class DnsReporter {

    private static final String TAG = "DnsReporter";
    /**
     * The counters start at zero when the class loads and nothing here resets them.
     */
    private static final AtomicLong sDohSuccess = new AtomicLong();
    private static final AtomicLong sDohFailure = new AtomicLong();
    private static final AtomicLong sSystemSuccess = new AtomicLong();
    private static final AtomicLong sSystemFailure = new AtomicLong();

    /**
     * cfg is not read; only channel picks the counter, and info is turned into text only when
     * logging.
     */
    public static void reportSuccess(LazOKhttpDohCfg cfg, LazOkhttpDohCfgManager.DnsChannel channel, LazDnsParseActionInfo info) {
        (channel == LazOkhttpDohCfgManager.DnsChannel.DOH ? sDohSuccess : sSystemSuccess).incrementAndGet();
        // The counter moves before the switch is checked, so counts grow even with logging off.
        if (DnsDebugSwitch.isEnabled()) {
            Log.d(TAG, "success channel=" + channel + " info=" + info);
        }
    }

    public static void reportFailure(LazOKhttpDohCfg cfg, LazOkhttpDohCfgManager.DnsChannel channel, LazDnsParseActionInfo info, Throwable error) {
        (channel == LazOkhttpDohCfgManager.DnsChannel.DOH ? sDohFailure : sSystemFailure).incrementAndGet();
        if (DnsDebugSwitch.isEnabled()) {
            Log.d(TAG, "failure channel=" + channel + " info=" + info + " error=" + error);
        }
    }

    /** Successes of the channel since start. */
    public static long getSuccessCount(LazOkhttpDohCfgManager.DnsChannel channel) {
        return (channel == LazOkhttpDohCfgManager.DnsChannel.DOH ? sDohSuccess : sSystemSuccess).get();
    }

    /** Failures of the channel since start. */
    public static long getFailureCount(LazOkhttpDohCfgManager.DnsChannel channel) {
        return (channel == LazOkhttpDohCfgManager.DnsChannel.DOH ? sDohFailure : sSystemFailure).get();
    }
}
