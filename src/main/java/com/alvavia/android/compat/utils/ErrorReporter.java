package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Reports a caught exception of a module ("login", "pdp", ...) with the place where it was
 * caught; here the report goes to the system log under the module's tag.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void reportException(String module, String stage, Throwable e) {
        // The module is the log tag. The stack trace of e follows the line "exception at <stage>".
        Log.e(module, "exception at " + stage, e);
    }
}
