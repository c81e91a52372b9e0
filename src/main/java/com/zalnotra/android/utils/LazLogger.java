/*
 * Thin static wrappers that send a tag and message to android.util.Log at the debug, info,
 * verbose, warn and error levels.
 */
package com.zalnotra.android.utils;

public class LazLogger {

    public static void d(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        // String.valueOf turns a null tag or message into the text "null", so Log always receives
        // non-null strings.
        android.util.Log.d(String.valueOf(p0), String.valueOf(p1), p2);
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        android.util.Log.e(String.valueOf(p0), String.valueOf(p1));
    }

    /** A plain log line (info level). */
    public static void log(String tag, String msg) {
        // log and info both write at info level, so they produce the same output.
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        android.util.Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Exception e) {
        // The exception is passed to Log, which adds its stack trace after the message.
        android.util.Log.w(String.valueOf(tag), String.valueOf(msg), e);
    }
}
