package com.zalnotra.android.fastinbox.tree;

import android.util.Log;

/** Logs a message with a number (a count, a progress) under the given tag. */
public final class IntLogger {

    public static void log(String message, int value, String tag) {
        // A null tag logs under "IntLogger", and a null message prints as "null". Example:
        // ("count=", 3, null) logs "count=3".
        Log.i(tag == null ? "IntLogger" : tag, String.valueOf(message) + value);
    }
}
