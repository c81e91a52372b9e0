/*
 * The host implements debug, info and warning logging; the default log forwards to logInfo, and a
 * forwards to logDebug.
 */
package com.zalnotra.live.sdk.interfaces;

public interface LogAdapter {
    void logDebug(String tag, String message);

    void logInfo(String tag, String message);

    void logWarning(String tag, String message);

    default void log(String tag, String message) {
        logInfo(tag, message);
    }

    default void a(String tag, String message) {
        logDebug(tag, message);
    }
}
