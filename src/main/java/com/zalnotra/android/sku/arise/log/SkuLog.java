package com.zalnotra.android.sku.arise.log;

import android.util.Log;

/** Debug log of the sku panel, under the tag "SkuPanel". */
public final class SkuLog {

    private static final String TAG = "SkuPanel";

    private SkuLog() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into "null" rather than failing.
        Log.d(TAG, String.valueOf(message));
    }
}
