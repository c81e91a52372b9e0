package com.alvavia.android.pdp.utils;

import android.util.Log;

/** Debug log of the product page: every line goes to Logcat under the "PDP" tag. */
public final class PdpLogger {

    private static final String TAG = "PDP";

    private PdpLogger() {
    }

    /**
     * Lines read "[module] message"; a null part is written as "null".
     */
    public static void log(String module, String message) {
        Log.d(TAG, "[" + module + "] " + message);
    }
}
