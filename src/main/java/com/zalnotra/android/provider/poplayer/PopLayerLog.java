/*
 * Static helpers for the pop-layer flow's analytics and debug output. Custom events get a
 * "PopLayer_" prefix and a fixed page before going to the default UT tracker. The two benefit-list
 * events share one event id and differ by lifecycle stage, and both carry a scene and a
 * per-country tag. It also reads a trace id from mtop response headers and holds shared flags and
 * counters; several methods simply forward to sendCustomEvent.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class PopLayerLog {

    private static final String PREFIX = "PopLayer_";

    //ut
    public static void sendCustomEvent(String eventName, Map properties) {

        String pageName = "LazPopLayer";
        StringBuilder eventId = new StringBuilder();
        eventId.append(PREFIX);
        eventId.append(eventName);
        // For example, "mtopExpoCallbackSuccess" becomes the event id
        // "PopLayer_mtopExpoCallbackSuccess".
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId.toString());
        String eventPage = "NonePage";
        // pageName is a non-empty constant, so the page is always "LazPopLayer".
        eventPage = TextUtils.isEmpty(pageName) ? eventPage : pageName;
        builder.setEventPage(eventPage);
        // Properties are copied into a new map; null or empty input sends no properties.
        Map eventProperties = new HashMap();
        if (properties != null && !properties.isEmpty()) {
            eventProperties.putAll(properties);
        }

        builder.setProperties(eventProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Only FR and ES map to fixed tags; any other country, or none at all, gives an empty string.
     */
    private static String getTagId() {
        String defaultTagId = "";
        Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        if (country == null) {
            return defaultTagId;
        }

        String tagId;
        switch (country) {
            case FR:
                tagId = "10001152";
                break;
            case ES:
                tagId = "12002048";
                break;
            default:
                tagId = defaultTagId;
                break;
        }
        return tagId;
    }

    /**
     * Marks the request stage; trackExposureCallback uses the same event id and scene with a
     * different lifecycle, so the two events pair up.
     */
    public static void trackRequestExposure() {
        String eventId = "/lazada-marketing.ug.benefitlist";
        String pageName = "LazPopLayer";
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        String eventPage = "NonePage";
        if (!TextUtils.isEmpty(pageName)) {
            eventPage = pageName;
        }

        builder.setEventPage(eventPage);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("lifecycle", "req_exp");
        properties.put("scene_id", "12001024");
        properties.put("tag_id", getTagId());
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackExposureCallback(@Nullable HashMap data) {
        String eventId = "/lazada-marketing.ug.benefitlist";
        String pageName = "LazPopLayer";
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        String eventPage = "NonePage";
        if (!TextUtils.isEmpty(pageName)) {
            eventPage = pageName;
        }
        builder.setEventPage(eventPage);
        // The three keys are written into the caller's map itself, not a copy, and override
        // same-named entries.
        data.put("lifecycle", "req_exp_callback");
        data.put("scene_id", "12001024");
        data.put("tag_id", getTagId());
        builder.setProperties(data);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    //Log
    public static void logDebug(String message) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("d", message);
    }

    //从响应头取 EagleEye trace id
    @Nullable
    public static String getTraceId(MtopResponse response) {

        // Returns the first value of the trace-id header, or null when the response, the headers
        // or that header are missing or reading them throws.
        if (response == null) {
            return null;
        }

        try {
            Map<String, List<String>> headErs = response.getHeaderFields();
            if (headErs != null && headErs.size() > 0) {
                List<String> ids = headErs.get("EagleEye-TraceId");
                if (ids != null && ids.size() > 0) {
                    return ids.get(0);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /** 1 once a pop layer has been added to the current page, 1 once it is ready; else 0. */
    public static int popLayerAdded;
    public static int popLayerReady;

    public static int sampleCounter;
    public static int lastTrackIndex = -1;

    /**
     * Package-private; used as the bizId in requests, tracking maps and the template downloader.
     */
    static final String POPUP_ENTER_BIZ_ID = "LZD_NEW_USER";

    /** A debug line of the pop-layer module. */
    public static void log(String message) {
        logDebug(message);
    }

    /** Same as sendCustomEvent. */
    public static void logEvent(String eventName, HashMap params) {
        sendCustomEvent(eventName, params);
    }

    /** A pop-layer event without data, sent as a custom event. */
    public static void trackEvent(String eventName) {
        // Null data makes sendCustomEvent send an empty property set.
        sendCustomEvent(eventName, null);
    }

    /** Same as sendCustomEvent. */
    public static void trackEventWithArgs(String eventName, Map<String, String> args) {
        sendCustomEvent(eventName, args);
    }

    /** A pop-layer event with its data, sent as a custom event. */
    public static void d(String eventName, Map data) {
        sendCustomEvent(eventName, data);
    }
}
