package com.ali.ha.fulltrace;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;

import com.zalnotra.android.rocket.interfaces.IRocketLogConfig;

/**
 * The project's log helper named com.ali.ha.fulltrace.c_2 by its callers: leveled static logs
 * (on unless switched off), lines of a debug info panel, message-UI switches, and - as an
 * instance - the web container's log configuration.
 */
public class c_2 implements IRocketLogConfig {
    /**
     * Volatile, so a switch made on any thread is seen by the next log call without a lock.
     * Logging starts on.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Whether logging is on. */
    public static boolean q() {
        return enabled;
    }

    private static void write(int level, String tag, String msg) {
        if (enabled) {
            // A null tag falls back to "FullTrace" and a null message is written as "null", so a
            // null never reaches Log.println.
            Log.println(level, tag == null ? "FullTrace" : tag, msg == null ? "null" : msg);
        }
    }

    public static void g(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void k(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void p(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    /**
     * Logs at ERROR, the same level as k.
     */
    public static void h(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void B(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void x(String msg) {
        write(Log.WARN, "FullTrace", msg);
    }

    /** A message-UI switch ("1"/"true"). */
    public static boolean d(String key) {
        return MsgConfigCenter.getBooleanConfig(key);
    }

    /** Appends a "label: value" line to a debug panel; span (if any) covers the value. */
    public static void c(SpannableStringBuilder builder, String label, String value, Object span) {
        builder.append(label).append(": ");
        // The start is taken after the ": ", so the span covers only the value and never the
        // label.
        int start = builder.length();
        builder.append(value == null ? "null" : value);
        if (span != null) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append('\n');
    }

    // ---- the container's log configuration ----

    @Override
    public void i(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    @Override
    public void d(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    @Override
    public void e(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    @Override
    public void w(String tag, String message) {
        write(Log.WARN, tag, message);
    }

    /**
     * There is nothing to flush, because write hands every line to Log.println straight away.
     */
    @Override
    public void flush() {
    }

    @Override
    public boolean isLoggable() {
        // Follows the same static switch as the static logs, so setEnabled(false) silences both.
        return enabled;
    }
}
