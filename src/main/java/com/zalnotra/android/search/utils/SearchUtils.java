package com.zalnotra.android.search.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * Search helpers: where inserted cards go in a result list, and the tracking of search requests.
 */
public final class SearchUtils {

    /** The position at which a card inserted into a running result list goes (after the clicked one). */
    public static int insertPosition = 1;

    private SearchUtils() {
    }

    /** Tracks a search request of the result page: its API, success, times and result size. */
    public static void trackRequest(String api, boolean success, long costTime, long serverTime, int cellCount,
                                    Map<String, String> params) {
        send("search_request", api, success, costTime, serverTime, cellCount, params);
    }

    /** Tracks the result of another search request (image search...). */
    public static void trackRequestResult(String api, boolean success, long costTime, long serverTime, int cellCount,
                                          Map<String, String> params) {
        send("search_request_result", api, success, costTime, serverTime, cellCount, params);
    }

    /**
     * Every value goes out as a string, e.g. success true and costTime 120 become "true" and
     * "120".
     */
    private static void send(String eventName, String api, boolean success, long costTime, long serverTime,
                             int cellCount, Map<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage("search");
        // A null params adds nothing; params goes in first so the five fixed properties below are
        // set after it.
        if (params != null) {
            builder.setProperties(params);
        }
        builder.setProperty("api", api);
        builder.setProperty("success", String.valueOf(success));
        builder.setProperty("costTime", String.valueOf(costTime));
        builder.setProperty("serverTime", String.valueOf(serverTime));
        builder.setProperty("cellCount", String.valueOf(cellCount));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        // The debug line leaves out serverTime, cellCount and params; only the hit carries them.
        SearchLogger.debug("SearchUtils", eventName + " api=" + api + " success=" + success + " cost=" + costTime);
    }
}
