package com.zalnotra.android.component.utils;

import android.os.SystemClock;

/**
 * Guards buttons against double taps.
 */
public class ClickUtils {
    /** Taps closer together than this count as one (value guessed). */
    private static final long MIN_INTERVAL_MS = 500L;
    /**
     * One timestamp is shared by every button in the process.
     */
    private static long lastClickTime;

    /** True when the previous tap was less than MIN_INTERVAL_MS ago; records this tap otherwise. */
    public static synchronized boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        // A rejected tap leaves the time unchanged, so the window runs from the last accepted tap.
        lastClickTime = now;
        return false;
    }
}
