/*
 * Turns an exposure outcome into a string map of tracking URL, extends, result, message and spm,
 * and hands it to UtEventReporter. buildUrl separately forms an https host from a sub-domain and
 * the domain configured for the current country.
 */
package com.zalnotra.android.ad.core.analytics;

import com.zalnotra.nav.Dragon;

import java.util.HashMap;

public class AdExposureAnalytics {

    private static final String PAGE = "lazada_ad_sdk";
    private static final String EVENT_ID = "ad_exposure";
    private static final String PAGE_SPM = "a2a4p.13396766";
    private static final String SPM_KEY = "spm";

    public static String buildUrl(String subUrl) {
        String panamaUrl = "https://%s.%s";
        String endPoint = Dragon.getGlobalConfiguration().getCountryDomains()
                .get(Dragon.getGlobalConfiguration().getCountry());
        return String.format(panamaUrl, subUrl, endPoint);
    }

    public static void trackExposure(String trackingUrl, String adExtends,
                                     String message, boolean result) {
        HashMap<String, String> stringMap = new HashMap<String, String>(5);
        stringMap.put("tracking_url", trackingUrl);
        stringMap.put("ad_extends", adExtends);
        stringMap.put("result", result ? "success" : "failed");
        stringMap.put("message", message);

        // Joins the page spm, the page name and the event id with dots; the page and event names
        // match the page and arg1 that UtEventReporter sends.
        stringMap.put(SPM_KEY, PAGE_SPM + "." + PAGE + "." + EVENT_ID);

        try {
            // Exceptions from reporting are dropped here, so a logging failure does not reach the
            // listener that called trackExposure.
            UtEventReporter.sendUtEvent(stringMap);
        } catch (Exception e) {}

    }
}
