/*
 * Forwards spm building, click tracking and adding an spm to a url to the matching TrackingHelper
 * methods, adding no logic of its own.
 */
package com.zalnotra.android.pdp.common.ut;

import java.util.Map;

/**
 * Short tracking calls of the product page's sections, made through TrackingHelper.
 */
public final class PdpUtUtils {
    private PdpUtUtils() {
    }

    public static String buildSpm(String spmC, String spmD) {
        return TrackingHelper.buildSpm(spmC, spmD);
    }

    /**
     * Takes the spm before the params, while TrackingHelper.trackClick takes it last, so the call
     * swaps their order.
     */
    public static void trackClick(String page, String eventName, String spm, Map<String, String> params) {
        TrackingHelper.trackClick(page, eventName, params, spm);
    }

    public static String appendSpmToUrl(String url, String spm) {
        return TrackingHelper.appendSpmToUrl(url, spm);
    }
}
