package com.zalnotra.android.language;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * UT hits of the language choice, on page "page_language": the list shown (2201), a language
 * tapped in it (2101) and the language row of the settings tapped (2101). The caller's params
 * ("scene", and "selectLanguage" or "expLans") go with the phone and app language of
 * {@link LanguageManager#getLanguageParams()}.
 */
public final class LanguageTracker {

    private LanguageTracker() {
    }

    public static void trackLanguageExposure(Map<String, String> params) {
        send(2201, "language_select_exposure", params);
    }

    public static void trackSelectLanguage(Map<String, String> params) {
        send(2101, "language_select_click", params);
    }

    public static void trackLanguageEntrance(Map<String, String> params) {
        send(2101, "language_entrance_click", params);
    }

    private static void send(int eventId, String eventName, Map<String, String> params) {
        HashMap<String, String> trackParams = new HashMap<>();
        // With null params only the language params are sent.
        if (params != null) {
            trackParams.putAll(params);
        }
        // Added after the caller's params, so a caller key of the same name is overwritten by the
        // language value.
        trackParams.putAll(LanguageManager.getLanguageParams());
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("page_language", eventId, eventName, "", "", trackParams);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }
}
