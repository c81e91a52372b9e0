package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Logs or reports caught exceptions with the module and the place where they were caught.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void logException(String module, String stage, Throwable e) {
        // This logs at warning level. reportException goes to ErrorReporter instead and logs at
        // error level.
        Log.w(module, "exception at " + stage, e);
    }

    public static void reportException(String module, String stage, Throwable e) {
        ErrorReporter.reportException(module, stage, e);
    }
}
