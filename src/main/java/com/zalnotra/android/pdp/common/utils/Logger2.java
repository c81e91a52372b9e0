package com.zalnotra.android.pdp.common.utils;

import android.util.Log;

/**
 * Tag-less log lines of the product page, written under the tag "pdp".
 */
public final class Logger2 {
    public static final String TAG = "pdp";

    private Logger2() {
    }

    public static void d(String message) {
        // String.valueOf writes a null message as "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        d(message);
    }
}
