package com.zalnotra.aios.base.utils;

import android.util.Log;

/**
 * The search module's log: writes to Logcat under "Aios." + tag. Debug and info lines are
 * written only while debugging is on ({@link #enabled}, switched with {@link #setEnabled}).
 */
public final class AiosLog {
    private static final String PREFIX = "Aios.";

    /** Whether debug logging is on; callers test it before building costly messages. */
    public static volatile boolean enabled = false;
    /**
     * on() is true when any of the three flags is set, so setting one of them directly also turns
     * on debug and info lines.
     */
    public static volatile boolean DEBUG = false;
    public static volatile boolean debugEnabled = false;

    private AiosLog() {
    }

    /**
     * Keeps all three flags equal.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
        DEBUG = on;
        debugEnabled = on;
    }

    private static boolean on() {
        return enabled || DEBUG || debugEnabled;
    }

    public static void debug(String tag, String msg) {
        if (on()) {
            // String.valueOf writes a null message as the text "null".
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (on()) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        // Warning and error lines are written whatever the switches are set to.
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable cause) {
        errorWithCause(tag, msg, cause);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        Log.e(PREFIX + tag, String.valueOf(msg), cause);
    }
}
