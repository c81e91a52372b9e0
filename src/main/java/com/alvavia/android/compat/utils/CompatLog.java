package com.alvavia.android.compat.utils;

import android.util.Log;

/**
 * Short log calls of the interaction and search modules, written to the system log.
 */
public final class CompatLog {
    private CompatLog() {
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** An error message of a named stage. */
    public static void logErrorMessage(String tag, String stage, String message) {
        Log.e(tag, stage + ": " + message);
    }

    public static void logException(String tag, String stage, Throwable e) {
        Log.e(tag, String.valueOf(stage), e);
    }
}
