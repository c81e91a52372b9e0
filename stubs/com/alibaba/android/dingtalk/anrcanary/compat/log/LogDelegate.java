// Stand-in for the ANR canary compat module's LogDelegate: passes its messages to the logger the canary sets, or to android.util.Log.
package com.alibaba.android.dingtalk.anrcanary.compat.log;

public class LogDelegate {
    private static final String TAG = "ANRCanaryCompat";
    private static volatile Logger2 logger;

    public interface Logger2 {
        void log(String message);

        void log(String message, Throwable throwable);
    }

    public static void setLogger(Logger2 newLogger) {
        logger = newLogger;
    }

    public static void logError(String message, Throwable throwable) {
        Logger2 current = logger;
        if (current != null) {
            current.log(message, throwable);
        } else {
            android.util.Log.e(TAG, String.valueOf(message), throwable);
        }
    }

    public static void logMessage(String message) {
        Logger2 current = logger;
        if (current != null) {
            current.log(message);
        } else {
            android.util.Log.i(TAG, String.valueOf(message));
        }
    }
}
