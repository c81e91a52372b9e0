/*
 * Sends page lifecycle events to the UT analytics tracker and loader reports to NExpManager. Each
 * is gated by the same remote Orange switch and by a local flag. The three page methods take the
 * map that k_2.c returns for the event and url, add timing or error fields, and send it as a
 * custom hit under a fixed event code and page name. trackLoader reports the url under a fixed
 * business id instead. setEnabled only toggles the local flag, so the remote value must also read
 * true for anything to be sent.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.util.ConfigHelper;

import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.report.core.ReportParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class TrackingUtil {

    private static boolean enabled = true;   //cache switch for payment track

    public static void trackPageError(String url, String errorCode, String errorMsg) {
        // A missing config or any value other than true stops the event just as the local flag
        // does.
        if (!ConfigHelper.isOrangeConfigEqual("arise_trade_config", "enable_track_payment", "true")
                || !enabled) {
            return;
        }

        Map<String, String> args = k_2.c("event", "onPageError", "url", url);
        // t0 is the send time here, while trackPageFinish takes t0 from its caller.
        args.put("t0", String.valueOf(System.currentTimeMillis()));
        args.put("errorCode", errorCode);
        args.put("errorDesc", errorMsg);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("tech_custom",
                UT_CUSTOM_EVENT_CODE, "arise_tech_page_event", null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackPageEvent(String eventName, String url) {
        if (!ConfigHelper.isOrangeConfigEqual("arise_trade_config", "enable_track_payment", "true")
                || !enabled) {
            return;
        }

        Map<String, String> args = k_2.c("event", eventName, "url", url);
        args.put("t0", String.valueOf(System.currentTimeMillis()));
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("tech_custom",
                UT_CUSTOM_EVENT_CODE, "arise_tech_page_event", null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackPageFinish(long t0, long t1, String url) {
        if (!ConfigHelper.isOrangeConfigEqual("arise_trade_config", "enable_track_payment", "true")
                || !enabled) {
            return;
        }

        Map<String, String> args = k_2.c("event", "onPageFinish", "url", url);
        args.put("t0", String.valueOf(t0));
        args.put("t1", String.valueOf(t1));
        // cost is t1 minus t0; for example, t0 1000 and t1 1450 give 450.
        args.put("cost", String.valueOf(t1 - t0));
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("tech_custom",
                UT_CUSTOM_EVENT_CODE, "arise_tech_page_event", null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackLoader(String url) {
        if (!ConfigHelper.isOrangeConfigEqual("arise_trade_config", "enable_track_payment", "true")
                || !enabled) {
            return;
        }

        ReportParams params = new ReportParams();
        params.set("url", url);
        // bizId is passed as its decimal string.
        NExpManager.getInstance().reportWithTransformer(String.valueOf(bizId), "loader", params.getMap());
    }

    public static void setEnabled(boolean enabled) {
        // The field is static, so the setting applies to all four tracking methods for the rest of
        // the process.
        TrackingUtil.enabled = enabled;
    }

    private static final int UT_CUSTOM_EVENT_CODE = 2101;

    private static final int bizId = 94001;
}
