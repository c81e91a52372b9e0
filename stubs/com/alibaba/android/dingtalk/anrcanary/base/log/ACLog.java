// Stands in for com.alibaba.android.dingtalk.anrcanary.base.log.ACLog of the ANR canary / diagnosis SDK: the
// canary's log, written to android.util.Log under the tag "ACLog" unless a Logger was set with f(logger) (the app
// sets one that drops everything).
package com.alibaba.android.dingtalk.anrcanary.base.log;

import android.util.Log;

public final class ACLog {
    private static final String TAG = "ACLog";
    private static volatile Logger logger;

    /** A replacement sink; while one is set the canary's messages go to it instead of the Android log. */
    public interface Logger {
        void b();

        void c();
    }

    private ACLog() {
    }

    /** Sets the logger that takes the canary's messages. */
    public static void f(Logger l) {
        logger = l;
    }

    private static void write(int level, String msg, Throwable t) {
        if (logger != null) {
            return;
        }
        Log.println(level, TAG, String.valueOf(msg) + (t != null ? "\n" + Log.getStackTraceString(t) : ""));
    }

    public static void debug(String msg) {
        write(Log.DEBUG, msg, null);
    }

    public static void trace(String msg) {
        write(Log.VERBOSE, msg, null);
    }

    public static void info(String msg) {
        write(Log.INFO, msg, null);
    }

    public static void b(String msg) {
        write(Log.INFO, msg, null);
    }

    public static void warn(String msg) {
        write(Log.WARN, msg, null);
    }

    public static void logWarn(String msg) {
        write(Log.WARN, msg, null);
    }

    public static void e(String msg) {
        write(Log.ERROR, msg, null);
    }

    public static void error(String msg) {
        write(Log.ERROR, msg, null);
    }

    public static void logError(String msg) {
        write(Log.ERROR, msg, null);
    }

    public static void error(String msg, Object detail) {
        if (detail instanceof Throwable) {
            write(Log.ERROR, msg, (Throwable) detail);
        } else {
            write(Log.ERROR, msg + " " + detail, null);
        }
    }

    public static void exception(String msg, Object detail) {
        if (detail instanceof Throwable) {
            write(Log.ERROR, msg, (Throwable) detail);
        } else {
            write(Log.ERROR, msg + " " + detail, null);
        }
    }

    public static void printError(String msg, Object detail) {
        if (detail instanceof Throwable) {
            write(Log.ERROR, msg, (Throwable) detail);
        } else {
            write(Log.ERROR, msg + " " + detail, null);
        }
    }

    public static void logThrowable(String msg, Throwable t) {
        write(Log.ERROR, msg, t);
    }

    public static void c(String msg, Throwable t) {
        write(Log.ERROR, msg, t);
    }

    public static void i(String msg, Throwable t) {
        write(Log.INFO, msg, t);
    }
}
