package com.zalnotra.live.channel.fragment;

import android.os.SystemClock;

import com.zalnotra.live.anchor.LiveAnchorTracker;

import java.util.HashMap;

/**
 * Measures how long the user scrolls the live channel list: a scroll session starts when the list
 * is dragged and ends when it settles or the page goes away; release reports the total of the
 * visit and starts again from zero.
 */
public final class ScrollTracker {
    /**
     * There is one tracker per process, shared by every page. All its methods lock on it.
     */
    private static final ScrollTracker INSTANCE = new ScrollTracker();

    /**
     * -1 means no session is running.
     */
    private long sessionStart = -1;
    private long totalScrollMillis;

    private ScrollTracker() {
    }

    public static ScrollTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onScrollStarted() {
        // Repeated starts keep the first start time, so overlapping drags are counted once.
        if (sessionStart < 0) {
            // elapsedRealtime is monotonic, so wall-clock changes do not skew durations.
            sessionStart = SystemClock.elapsedRealtime();
        }
    }

    /** Ends the running scroll session, if any, and adds it to the total. */
    public synchronized void pause() {
        if (sessionStart >= 0) {
            totalScrollMillis += SystemClock.elapsedRealtime() - sessionStart;
            sessionStart = -1;
        }
    }

    public synchronized long getTotalScrollMillis() {
        return totalScrollMillis;
    }

    /** Reports the scroll time of the visit (when there was any) and clears it. */
    public synchronized void release() {
        // Pausing first adds a session that is still running to the total.
        pause();
        if (totalScrollMillis > 0) {
            HashMap<String, String> args = new HashMap<>();
            args.put("scrollTime", String.valueOf(totalScrollMillis));
            // The empty spm means no spm property is sent.
            LiveAnchorTracker.sendEvent("live_channel", "/New_livestream_channel_page.scroll", "", args);
        }
        // The total is cleared even when nothing was sent.
        totalScrollMillis = 0;
    }
}
