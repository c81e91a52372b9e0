package com.cyrarex.feimagesearch.search;

import android.os.SystemClock;

/** Counts the searches of one capture session. */
public final class SearchStatistics {

    private static long sessionStart;
    private static int searchCount;

    private SearchStatistics() {
    }

    /** Starts a session: the count goes back to 0. */
    public static void init() {
        // elapsedRealtime does not jump when the user changes the clock. Before init, sessionStart
        // is 0 and the duration is the time since boot.
        sessionStart = SystemClock.elapsedRealtime();
        searchCount = 0;
    }

    public static void onSearch() {
        searchCount++;
    }

    public static int getSearchCount() {
        return searchCount;
    }

    public static long getSessionDuration() {
        return SystemClock.elapsedRealtime() - sessionStart;
    }
}
