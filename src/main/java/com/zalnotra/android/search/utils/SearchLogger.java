/*
 * Writes to Android's Log under tags prefixed "LasSearch." (tag "Net" becomes "LasSearch.Net");
 * many methods are aliases that delegate to debug, warn or error. Verbose and debug output depends
 * on static flags whose starting value comes from Log.isLoggable for the "LasSearch" tag when the
 * class loads. Info, warn, error, track and report lines are written unconditionally.
 */
package com.zalnotra.android.search.utils;

import android.util.Log;

import java.util.Map;

/**
 * Logger of the search module. Debug output is written only while {@link #isDebug} (alias
 * {@link #debugEnabled}) is on; warnings, errors and reports are always written.
 */
public final class SearchLogger {

    private static final String PREFIX = "LasSearch.";

    public static boolean isDebug = Log.isLoggable("LasSearch", Log.DEBUG);
    public static boolean debugEnabled = isDebug;
    public static boolean DEBUG = isDebug;

    private SearchLogger() {
    }

    /**
     * Updates both flags that debugOn reads, so turning debug off here silences verbose and debug
     * output.
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
        debugEnabled = debug;
    }

    private static boolean debugOn() {
        // Either flag enables output, so a caller that sets only one of the public fields to true
        // still turns debug on.
        return isDebug || debugEnabled;
    }

    public static void verbose(String tag, String msg) {
        if (debugOn()) {
            // String.valueOf makes a null message print as the text "null".
            Log.v(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugOn()) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /** Writes a tracking record: the point and its parameters. */
    public static void logTrack(String point, Map<?, ?> params) {
        // Parameters are printed by the map's toString: point "click" with {a=1} gives "click
        // {a=1}", and null params give "click null".
        Log.i(PREFIX + "track", point + " " + params);
    }

    /** Writes a diagnostic report with its parameters. */
    public static void report(String point, Map<?, ?> params) {
        // Reports go out at warn level under the tag "LasSearch.report"; reportProblem below uses
        // error level and "LasSearch.problem".
        Log.w(PREFIX + "report", point + " " + params);
    }

    public static void reportProblem(String point, Map<?, ?> params) {
        Log.e(PREFIX + "problem", point + " " + params);
    }
}
