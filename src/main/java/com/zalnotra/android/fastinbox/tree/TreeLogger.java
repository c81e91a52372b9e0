package com.zalnotra.android.fastinbox.tree;

import android.util.Log;

/** Logs a step of the message center (message text, then its value) under the given tag. */
public final class TreeLogger {

    /**
     * A null tag falls back to "TreeLogger"; a null message or value prints as "null".
     */
    public static void log(String message, Object value, String tag) {
        Log.i(tag == null ? "TreeLogger" : tag, String.valueOf(message) + value);
    }
}
