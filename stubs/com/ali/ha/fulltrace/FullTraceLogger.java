// Stand-in for the project's web-container logger imported as com.ali.ha.fulltrace.FullTraceLogger:
// leveled logs to android.util.Log under the caller's tag; logging is on unless switched off, and
// a boolean config read through MsgConfigCenter.
package com.ali.ha.fulltrace;

import android.util.Log;

/**
 * Every log method passes through write, which drops a message only when enabled is false. The
 * debug flag is only reported and never holds back debug-level lines. getBooleanConfig hands the
 * key to MsgConfigCenter.
 */
public final class FullTraceLogger {
    private static volatile boolean enabled = true;
    private static volatile boolean debug = false;

    private FullTraceLogger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static boolean isLoggable() {
        return enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    private static void write(int level, String tag, String msg) {
        if (enabled) {
            Log.println(level, tag == null ? "FullTrace" : tag, msg == null ? "null" : msg);
        }
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logI(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logD(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void v(String msg) {
        write(Log.VERBOSE, "FullTrace", msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logW(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logE(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static boolean getBooleanConfig(String key) {
        return MsgConfigCenter.getBooleanConfig(key);
    }
}
