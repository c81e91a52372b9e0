/*
 * Thin wrappers over android.util.Log at debug, info, warning and error level. Each method passes
 * its tag and message through String.valueOf, so a null tag or message is logged as the text
 * "null". Several names share a level: d and debug write debug, info, log and logInfo write info,
 * warn and logWarning write warning, e and error write error.
 */
package com.zalnotra.android.utils;

public class LogUtils {

    public static void d(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d(String.valueOf(p0), String.valueOf(p1));
    }

    /**
     * Same as the two-argument d, but also logs the exception's stack trace under the message.
     */
    public static void d(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        android.util.Log.d(String.valueOf(p0), String.valueOf(p1), p2);
    }

    public static void debug(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d(String.valueOf(p0), String.valueOf(p1));
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        android.util.Log.e(String.valueOf(p0), String.valueOf(p1));
    }

    /**
     * Error-level line with the throwable's stack trace; takes any Throwable, not only an
     * Exception.
     */
    public static void error(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
        android.util.Log.e(String.valueOf(p0), String.valueOf(p1), p2);
    }

    public static void info(java.lang.String p0, java.lang.String p1) {
        android.util.Log.i(String.valueOf(p0), String.valueOf(p1));
    }

    public static void warn(java.lang.String p0, java.lang.String p1) {
        android.util.Log.w(String.valueOf(p0), String.valueOf(p1));
    }

    /**
     * Logs at info level, not debug.
     */
    public static void log(java.lang.String p0, java.lang.String p1) {
        android.util.Log.i(String.valueOf(p0), String.valueOf(p1));
    }

    public static void logInfo(java.lang.String p0, java.lang.String p1) {
        android.util.Log.i(String.valueOf(p0), String.valueOf(p1));
    }

    public static void logWarning(java.lang.String p0, java.lang.String p1) {
        android.util.Log.w(String.valueOf(p0), String.valueOf(p1));
    }
}
