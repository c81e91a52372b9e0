package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Logger of the compat layer: debug, info and error lines and caught exceptions, written to
 * the system log under the caller's tag.
 */
public class CompatLogger {
    protected CompatLogger() {
    }

    public static void logDebug(String tag, String message) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** An error of a named stage, such as "SapRouter.changeKeywordSrc". */
    public static void logError(String tag, String stage, String message) {
        // A null stage or message shows as "null" through string concatenation.
        Log.e(tag, stage + ": " + message);
    }

    public static void logException(String tag, String stage, Throwable e) {
        Log.e(tag, String.valueOf(stage), e);
    }

    /**
     * This is the same as logException.
     */
    public static void error(String tag, String stage, Throwable e) {
        logException(tag, stage, e);
    }

    /** Reports a caught exception with the place where it was caught. */
    public static void reportException(String module, String stage, Throwable e) {
        // The report goes through ErrorReporter, so it is logged under the module name as tag.
        ErrorReporter.reportException(module, stage, e);
    }
}
