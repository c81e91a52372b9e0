package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Log lines of the shared modules, written to the system log under the caller's tag.
 */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * log and logInfo write the same info line.
     */
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * error and logError(tag, message) write the same error line.
     */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** Debug output of a developer check. */
    public static void printDebug(String tag, String message) {
        // This is the same as logDebug.
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable e) {
        // A null message is logged as "null", and the throwable's stack trace follows it.
        Log.e(tag, String.valueOf(message), e);
    }

    /** Reports a caught exception with the place where it was caught. */
    public static void reportException(String module, String stage, Throwable e) {
        // The report goes through ErrorReporter, under the module name as tag.
        ErrorReporter.reportException(module, stage, e);
    }
}
