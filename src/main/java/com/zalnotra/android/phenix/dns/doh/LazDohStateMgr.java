package com.zalnotra.android.phenix.dns.doh;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide DoH downgrade state. In global mode one fail counter and flag cover all hosts; in
 * per-host mode each host keeps its own fail count, flag and downgrade time, and recovers after
 * the configured number of minutes.
 */
public final class LazDohStateMgr {

    /** Global mode: set once the shared fail count reaches the configured threshold. */
    public final AtomicBoolean mDohDowngrade = new AtomicBoolean(false);
    /** Global mode: DoH failures since the last recovery. */
    public final AtomicInteger mDohRequestFailCount = new AtomicInteger(0);
    /** Global mode: elapsedRealtime at which the downgrade began. */
    public volatile long mLastDowngradeTimeStamp;
    /** Set when replacing a failed address with an edge IP did not work; edge IPs are then not used. */
    public final AtomicBoolean mDohUseEdgeIpReplaceFail = new AtomicBoolean(false);

    private final ConcurrentHashMap<String, HostState> mHostStates = new ConcurrentHashMap<>();

    private LazDohStateMgr() {
    }

    /**
     * DohDowngradeFlag while the host is downgraded, else DohDefault.
     */
    public LazDohDowngrade checkDowngrade(String host, LazOKhttpDohCfg cfg) {
        // An empty or null host is never treated as downgraded.
        if (TextUtils.isEmpty(host)) {
            return LazDohDowngrade.DohDefault;
        }
        HostState state = mHostStates.get(host);
        if (state != null && state.downgraded) {
            return LazDohDowngrade.DohDowngradeFlag;
        }
        return LazDohDowngrade.DohDefault;
    }

    /**
     * Clears the host's downgrade once the recovery time of the config has passed.
     */
    public void refreshHostDowngrade(String host, LazOKhttpDohCfg cfg) {
        if (TextUtils.isEmpty(host) || cfg == null) {
            return;
        }
        HostState state = mHostStates.get(host);
        if (state == null) {
            return;
        }
        // Locking the host's state keeps the flag, count and timestamp consistent with each other.
        synchronized (state) {
            if (state.downgraded
                    && SystemClock.elapsedRealtime() - state.downgradeTimeStamp > cfg.getDowngradeRecoverMinutes() * 60000L) {
                state.downgraded = false;
                // The count is reset, so the host needs the full number of failures again before
                // another downgrade.
                state.failCount = 0;
            }
        }
    }

    /**
     * Records one DoH failure of the host; reaching the config's fail count downgrades the host.
     */
    public void resetHost(String host, LazOKhttpDohCfg cfg) {
        if (TextUtils.isEmpty(host) || cfg == null) {
            return;
        }
        HostState state = mHostStates.get(host);
        if (state == null) {
            HostState created = new HostState();
            // When two threads create state for the same host, both end up with the one that was
            // stored, so no failure is lost.
            state = mHostStates.putIfAbsent(host, created);
            if (state == null) {
                state = created;
            }
        }
        synchronized (state) {
            state.failCount++;
            // Example: with a threshold of 3, the third failure downgrades the host. Later
            // failures only raise the count and keep the first downgrade time.
            if (!state.downgraded && state.failCount >= cfg.getDowngradeFailCount()) {
                state.downgraded = true;
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect
                // recovery.
                state.downgradeTimeStamp = SystemClock.elapsedRealtime();
            }
        }
    }

    private static final class HostState {
        boolean downgraded;
        long downgradeTimeStamp;
        int failCount;
    }

    /**
     * Holds the single instance, created on first use.
     */
    public static final class DohStateHolder {
        public static final LazDohStateMgr instance = new LazDohStateMgr();

        private DohStateHolder() {
        }
    }
}
