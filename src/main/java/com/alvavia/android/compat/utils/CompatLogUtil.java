package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Appends a last value to a message being built and logs the whole line under the caller's tag.
 */
public final class CompatLogUtil {
    private CompatLogUtil() {
    }

    public static void appendAndLog(StringBuilder builder, long value, String tag) {
        // A null builder logs the value alone. Otherwise the value is appended to the caller's
        // builder, so the builder keeps it.
        Log.i(tag, builder == null ? String.valueOf(value) : builder.append(value).toString());
    }
}
