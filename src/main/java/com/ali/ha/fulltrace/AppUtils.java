package com.ali.ha.fulltrace;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The project's helper imported as com.ali.ha.fulltrace.AppUtils: DinamicX template detection for
 * payment/trade components, the DDC payment event id, wishlist tracking, gallery item height and a
 * main-thread check.
 */
public final class AppUtils {
    private static final String TAG = "FullTraceAppUtils";

    /** Event id of a place-order that needs a DDC authorisation. */
    public static final int CODE_PRIMARY = 90001;

    private AppUtils() {
    }

    /**
     * Applies the same rule as b_2.r: a template in fields.endConfig whose type is missing or
     * starts with "dinamic".
     */
    public static boolean isDinamicTemplate(Map<String, ?> componentData) {
        return b_2.r(componentData);
    }

    public static boolean isMainThread() {
        // Compares loopers, so this is false on any other thread, including threads with their own
        // looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Arguments of a my_profile control: its spm. */
    public static Map<String, String> getProfileSpm(String spmD) {
        return b_2.a(spmD);
    }

    /** A click on the wishlist page: control and its arguments. */
    public static void trackWishlistEvent(String control, Map<String, String> args) {
        b_2.y(control, args);
    }

    public static void trackClick(String page, String spm) {
        b_2.z(page, spm);
    }

    /** An exposure (event 2201) of a block of a page. */
    public static void trackExposure(String page, String spm) {
        // Exposures use event 2201, while clicks in b_2 use 2101.
        HashMap<String, String> hit = new HashMap<>();
        hit.put("page", page);
        hit.put("eventId", "2201");
        hit.put("spm", spm);
        // Tracking failures are only logged.
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w(TAG, "track failed: " + t);
        }
    }

    /**
     * The height of a gallery item shown at the screen's width: width/height from the data
     * ("width"/"height", or "ratio" as width/height); 0 when the data gives no size.
     */
    public static int calcItemHeight(Context context, JSONObject data) {
        if (context == null || data == null) {
            return 0;
        }
        // For example, a 1080 px screen with width 750 and height 1000 gives 1080 * 1000 / 750 =
        // 1440 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Missing or null fields read as 0.
        double w = data.getDoubleValue("width");
        double h = data.getDoubleValue("height");
        // Both sides must be positive. Otherwise ratio is tried, and a ratio of 0.75 gives the
        // same 1440 px.
        if (w > 0 && h > 0) {
            return (int) Math.round(screenWidth * h / w);
        }
        double ratio = data.getDoubleValue("ratio");
        if (ratio > 0) {
            return (int) Math.round(screenWidth / ratio);
        }
        return 0;
    }
}
