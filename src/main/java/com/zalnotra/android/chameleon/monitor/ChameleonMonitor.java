package com.zalnotra.android.chameleon.monitor;

import android.util.Log;

/** Chameleon's error points (written to the log under "ChameleonMonitor"). */
public final class ChameleonMonitor {
    private static final String TAG = "ChameleonMonitor";

    /**
     * Static points only; the class is never instantiated.
     */
    private ChameleonMonitor() {
    }

    /**
     * Each point writes one warn line, and a null message shows as "null".
     */
    public static void commitDataParserException(String message) {
        Log.w(TAG, "data parser exception: " + message);
    }

    /** An event handler of a template failed. */
    public static void commitHandleEventException(String handler, String message) {
        Log.w(TAG, "event handler " + handler + " exception: " + message);
    }

    public static void reportError(String point, String message) {
        Log.w(TAG, "error " + point + ": " + message);
    }
}
