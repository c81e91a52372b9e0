/*
 * Declares the analytics contract of page hits, tracking hits and spm building; traceEvent only
 * forwards its arguments to sendTrackingHit.
 */
package com.zaldelio.android.silkroad.foundation.protocol.trace;

import java.util.HashMap;
import java.util.Map;

public interface TraceService
{
    void sendPageHit(String pageName, String eventId, String spm, Map<String, String> additionalInfo);

    void sendTrackingHit(String pageName, String eventId, String spm, HashMap params);

    /**
     * UtTraceReporter reads the first argument as a page name and the second as an xpath.
     */
    String buildSpm(final String xpath, final String type);

    /** A tracking hit of the page's event (same as {@link #sendTrackingHit}). */
    default void traceEvent(String pageName, String eventId, String spm, HashMap params) {
        sendTrackingHit(pageName, eventId, spm, params);
    }
}
