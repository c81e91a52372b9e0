package com.zalnotra.android.phenix;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures how long the Phenix image-library setup takes: begin() marks the start, end() logs the
 * elapsed time and keeps it for getLastCostMs().
 */
public final class PhenixInitTrace {

    private static final String TAG = "PhenixInit";
    private static long sBegin = -1L;
    private static long sLastCost = -1L;

    private PhenixInitTrace() {
    }

    public static synchronized void begin() {
        // elapsedRealtime is monotonic, so a wall-clock change does not skew the cost. Calling
        // begin again restarts the measurement.
        sBegin = SystemClock.elapsedRealtime();
    }

    public static synchronized void end() {
        // An end without a begin, or a second end, is ignored and keeps the last cost.
        if (sBegin < 0) {
            return;
        }
        sLastCost = SystemClock.elapsedRealtime() - sBegin;
        // Reset, so each begin is matched by only one end.
        sBegin = -1L;
        Log.d(TAG, "phenix init cost " + sLastCost + "ms");
    }

    /** Milliseconds of the last finished begin/end pair, or -1. */
    public static synchronized long getLastCostMs() {
        return sLastCost;
    }
}
