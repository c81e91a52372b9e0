package com.zalnotra.live.sdk.interfaces;

/**
 * Routes SDK logging to the host at three levels.
 */
public interface LogAdapter {
    void logDebug(String tag, String message);

    void logInfo(String tag, String message);

    void logWarning(String tag, String message);
}
