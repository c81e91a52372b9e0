package com.alvavia.android.compat.utils;

/**
 * Short log calls of the interaction and search modules, written to the system log (those of CompatLogger).
 */
public final class CompatLog extends CompatLogger {
    private CompatLog() {
    }

    /** An error message of a named stage. */
    public static void logErrorMessage(String tag, String stage, String message) {
        // This writes the same line as CompatLogger.logError(tag, stage, message), that is "stage:
        // message".
        logError(tag, stage, message);
    }
}
