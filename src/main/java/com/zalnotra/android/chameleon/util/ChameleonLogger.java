package com.zalnotra.android.chameleon.util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Chameleon's log, one instance per tag ("Chameleon." + tag in Logcat). A message that holds
 * format specifiers is formatted with the arguments that follow it; other arguments are appended
 * to it. Debug lines are written only while debugging is on.
 */
public final class ChameleonLogger {
    private static final String PREFIX = "Chameleon.";
    /**
     * Starts on, so debug lines are written until setDebugEnabled(false). Volatile makes a change
     * visible to every thread.
     */
    private static volatile boolean debugEnabled = true;
    private final String tag;

    private ChameleonLogger(String tag) {
        // A null tag gives just "Chameleon.", which keeps all lines filterable by the prefix.
        this.tag = PREFIX + (tag == null ? "" : tag);
    }

    public static ChameleonLogger create(String tag) {
        return new ChameleonLogger(tag);
    }

    /**
     * getLogger, forTag and createLogger each build a new instance; nothing is cached.
     */
    public static ChameleonLogger getLogger(String tag) {
        return create(tag);
    }

    public static ChameleonLogger forTag(String tag) {
        return create(tag);
    }

    public static ChameleonLogger createLogger(String tag) {
        return create(tag);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Logs a line under the common Chameleon tag. */
    public static void log(String msg) {
        Log.i("Chameleon", String.valueOf(msg));
    }

    static String format(Object first, Object... args) {
        String head = String.valueOf(first);
        if (args == null || args.length == 0) {
            return head;
        }
        // Only a String head is used as a format. A stray "%" that fails to format falls back to
        // appending.
        if (first instanceof String && head.contains("%")) {
            try {
                // Extra arguments are ignored: format("a %s", 1, 2) gives "a 1".
                return String.format(head, args);
            } catch (IllegalFormatException ignored) {
                // falls through to appending
            }
        }
        // When appending, format("count", 3, true) gives "count 3 true".
        StringBuilder sb = new StringBuilder(head);
        for (Object a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }

    private static Throwable lastThrowable(Object... args) {
        // Only the last argument counts as the throwable; one elsewhere is appended as text.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    public void debug(Object first, Object... args) {
        if (debugEnabled) {
            Log.d(tag, format(first, args));
        }
    }

    public void d(Object first, Object... args) {
        debug(first, args);
    }

    public void info(Object first, Object... args) {
        Log.i(tag, format(first, args));
    }

    public void log(Object first, Object... args) {
        Log.i(tag, format(first, args));
    }

    public void logFormatted(String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    /** Logs an object (its toString) with a message. */
    public void logObject(Object obj, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg + ": " + obj);
        }
    }

    public void printNotification(Object notification, String msg) {
        logObject(notification, msg);
    }

    public void error(Object first, Object... args) {
        Throwable t = lastThrowable(args);
        if (t != null) {
            // With a throwable, only first is logged with the stack trace, and the other arguments
            // are dropped.
            Log.e(tag, String.valueOf(first), t);
        } else {
            Log.e(tag, format(first, args));
        }
    }

    public void e(Object first, Object... args) {
        error(first, args);
    }

    public void logError(Object first, Object... args) {
        error(first, args);
    }

    /** Logs a report: its data and the message shown for it. */
    public void report(Object data, Object msg) {
        Log.w(tag, "report " + msg + ": " + data);
    }
}
