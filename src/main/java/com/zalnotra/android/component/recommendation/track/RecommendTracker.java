/*
 * Static helpers that send recommendation telemetry. Data exceptions go to the app-monitor sink as
 * ReportParams, while scroll, exposure, click and custom events are built as UT hits and sent
 * through the default UTAnalytics tracker. The event ids differ: 2201 for page events and
 * exposures, 2101 for clicks, and 19999 for trackEvent. The class holds no state, so its methods
 * can be called in any order.
 */
package com.zalnotra.android.component.recommendation.track;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class RecommendTracker {

    /**
     * Does nothing when Config.TEST_ENTRY is set. Otherwise it reports source, method and
     * errorData under the hpDataException/dataException keys, and any exception while building or
     * sending the report is swallowed after a call to a_2.x.
     */
    public static void reportDataException(String method, String errorData) {
        if (TextUtils.isEmpty("recommendServer"))
            return;
        try {
            if (!Config.TEST_ENTRY) {
                ReportParams reportParams = new ReportParams();
                reportParams.set("source", "recommendServer");
                reportParams.set("method", method);
                reportParams.set("errordata", errorData);
                ReportSinks.getAppMonitorReporter().report(reportParams, "hpDataException", "dataException");
            }
        } catch (Exception e) {
            a_2.x("AppMonitorReport", "report hp data exception");
        }
    }


    /**
     * Sends a fixed scroll-exception hit for page_home. The properties map passed to the null
     * check is null, so setProperties runs only if CollectionUtils2.isMapEmpty treats null as
     * non-empty.
     */
    public static void reportScrollException() {
        UTHitBuilders.UTCustomHitBuilder builder;
        if (!TextUtils.isEmpty("page_home") && !TextUtils.isEmpty("/lz_home.home.nsgm_scroll_exception")) {
            builder = new UTHitBuilders.UTCustomHitBuilder("/lz_home.home.nsgm_scroll_exception");
            builder.setEventPage("page_home");
            if (!CollectionUtils2.isMapEmpty(null)) {
                builder.setProperties(null);
            }

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * The page is always page_home with event id 2201. pageParameter is the argument after the id,
     * followed by two empty arguments and param.
     */
    public static void sendPageEvent(String pageParameter, HashMap param) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("page_home", 2201, pageParameter, "", "", param);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** An exposure on the home page: same as sendPageEvent (event 2201). */
    public static void trackExpose(String eventName, HashMap<String, String> param) {
        // eventName fills the pageParameter slot, so every exposure goes out under page_home
        // whatever page the caller is on.
        sendPageEvent(eventName, param);
    }

    /** A click (event 2101) on the page. */
    public static void trackClick(String pageName, String eventName, HashMap<String, String> param) {
        // pageName becomes sendCustomEvent's eventId (the hit's page) and eventName its sub-event.
        sendCustomEvent(pageName, eventName, param);
    }

    /** A custom event (19999) on the page. */
    public static void trackEvent(String pageName, String eventName, HashMap<String, String> param) {
        // Built like sendCustomEvent but with id 19999 and without the extra setProperties call.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999, eventName, "", "", param);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendCustomEvent(String eventId, String subEventId, HashMap param) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(eventId, 2101, subEventId, "", "", param);
        builder.setProperties(param);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

}
