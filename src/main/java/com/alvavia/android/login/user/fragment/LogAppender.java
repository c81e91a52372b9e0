package com.alvavia.android.login.user.fragment;

import android.util.Log;

/**
 * Appends a last part to a message being built and logs the whole line under the caller's tag.
 */
public final class LogAppender {
    private LogAppender() {
    }

    public static void appendAndLog(StringBuilder builder, String last, String tag) {
        // A null builder logs only the last part, which becomes "null" when it is null too.
        // Otherwise the caller's builder is changed in place.
        String line = builder == null ? String.valueOf(last) : builder.append(last).toString();
        Log.i(tag, line);
    }
}
