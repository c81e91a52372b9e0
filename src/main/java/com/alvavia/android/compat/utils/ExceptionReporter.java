package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Reports caught exceptions and try/catch messages of the search and login modules.
 */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void reportException(String module, String stage, Throwable e) {
        ErrorReporter.reportException(module, stage, e);
    }

    /** A caught failure known only by its message. */
    public static void reportTryCatch(String module, String stage, String message) {
        // There is no throwable, so no stack trace is logged, only "caught at <stage>: <message>".
        Log.e(module, "caught at " + stage + ": " + message);
    }
}
