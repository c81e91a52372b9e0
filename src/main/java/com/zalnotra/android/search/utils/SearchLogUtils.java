/*
 * Static pass-throughs to SearchLogger's debug, error and report methods, so debug messages here
 * follow SearchLogger's debug switch, while errors and reports are always written.
 */
package com.zalnotra.android.search.utils;

import java.util.Map;

/**
 * Log helpers of the search pages; they write through {@link SearchLogger}.
 */
public final class SearchLogUtils {

    private SearchLogUtils() {
    }

    public static void logDebug(String tag, String msg) {
        SearchLogger.debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        SearchLogger.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        SearchLogger.error(tag, msg, t);
    }

    public static void report(String point, Map<?, ?> params) {
        SearchLogger.report(point, params);
    }
}
