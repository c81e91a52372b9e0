/*
 * Sends page analytics through UTAnalytics' default tracker. reportPage collects an
 * external-launch value and an optional nlp_eventId from the activity's intent and passes them to
 * reportH5Component. That method builds an "H5_component" hit from a map enriched with the shared
 * UploadTrackingState values, uri path, timestamps and Builder flags. reportUrl sends a separate
 * hit named after the url without its query. Each send swallows exceptions, so a failed report
 * never reaches the caller.
 */
package com.zalnotra.android.weex.utils;

import android.net.Uri;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UploadHelper {
    static {
        new ArrayList<>();
    }

    public static void reportPage(FragmentActivity activity, String pageName, Uri uri, Builder builder) {
        String externalLaunch = RocketScreenUtil.isExternalLaunch(activity);
        String nlpEventId = null;
        // A null activity or intent leaves nlpEventId null, and then no ext map is built.
        if (activity != null && activity.getIntent() != null) {
            nlpEventId = activity.getIntent().getStringExtra("nlp_eventId");
        }
        HashMap ext = null;
        if (!TextUtils.isEmpty(nlpEventId)) {
            ext = k_2.b("nlp_eventId", nlpEventId);
        }
        reportH5Component(pageName, externalLaunch, ext, uri, builder);
    }

    public static class Builder {
        public String nlp_eventId;

        public boolean usePrefetch;
        public boolean useZCache;
        public int deviceLevel;

        /**
         * No prefetch, no ZCache, device level -1; these flags are sent only with "page_start"
         * events.
         */
        public Builder() {
            usePrefetch = false;
            useZCache = false;
            deviceLevel = -1;
        }

    }

    /** When a page's status is reported: on leaving it. */
    public enum Status {
        LEAVE
    }

    /**
     * Static state shared by all reports. eventId and startTime feed every reportH5Component map;
     * while startTime is still 0, time_interval equals the current epoch milliseconds.
     */
    public final static class UploadTrackingState {
        public static boolean initialized;
        public static String eventId;
        public static boolean debugEnabled;
        public static long startTime;

        static {
            initialized = false;
            eventId = "";
            startTime = 0;
        }
    }

    public static void reportUrl(String eventName, String url) {
        try {
            Uri uri = null;
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
            }
            String pageName = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            HashMap<String, String> map = new HashMap<>();
            map.put("cur_url", url);
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    pageName,
                    19999, eventName, "", "", map);
            Map<String, String> build = builder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(build);
        } catch (Exception e) {
            e.toString();
        }
    }

    public static void reportH5Component(String eventType, String pageName, HashMap ext, Uri uri, Builder builder) {
        try {
            // A caller's ext map is filled in place and keeps the added keys afterwards; null
            // starts a fresh map.
            Map<String, String> map = (Map<String, String>) ext;
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("event_id", UploadTrackingState.eventId);
            if (uri != null) {
                String path = uri.getHost() + uri.getPath();
                map.put("path", path);
                map.put("originalUrl", uri.toString());
                map.put("time", String.valueOf(System.currentTimeMillis()));
                // Path, url and timing keys are added only when uri is non-null.
                map.put("time_interval", String.valueOf(System.currentTimeMillis() - UploadTrackingState.startTime));
            }
            if (builder != null) {
                map.put("nlp_eventId", builder.nlp_eventId);
            }
            // Load flags are added only for "page_start" with a builder; open_gwv and first_launch
            // are always "false".
            if ("page_start".equals(eventType) && builder != null) {
                map.put("open_gwv", String.valueOf(false));
                map.put("use_prefetch", String.valueOf(builder.usePrefetch));
                map.put("use_zcache", String.valueOf(builder.useZCache));
                map.put("first_launch", String.valueOf(false));
                map.put("device_level", String.valueOf(builder.deviceLevel));
            }

            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(
                    "H5_component",
                    19999, eventType, pageName, null, map);
            Map<String, String> build = hitBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(build);
        } catch (Exception e) {
            e.toString();
        }

    }
}
