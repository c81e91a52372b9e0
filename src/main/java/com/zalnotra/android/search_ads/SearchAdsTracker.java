package com.zalnotra.android.search_ads;

import com.zalnotra.android.search.track.TrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposure tracking of the ads shown in search (custom hits of event id 2201).
 */
public final class SearchAdsTracker {
    private SearchAdsTracker() {
    }

    /** An ad module was exposed on the page (domain) in one of its areas (subDomain). */
    public static void trackExposure(String domain, String subDomain, String event, Map<String, String> params) {
        // The copy keeps the keys added below out of the caller's map; a null params sends only
        // those keys.
        Map<String, String> args = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        // Set after the copy, so a "subDomain" entry in params is replaced.
        args.put("subDomain", subDomain);
        TrackUtil.sendCustomHit(2201, domain, event, args);
    }

    /** An ad cell was exposed: its impression url and ad position id, with the card's extra params. */
    public static void trackAdExposure(String adImpUrl, String adPid, String callback, Map<String, String> extra) {
        Map<String, String> args = extra != null ? new HashMap<>(extra) : new HashMap<String, String>();
        // These three keys replace entries of the same name in extra.
        args.put("adImpUrl", adImpUrl);
        args.put("adPid", adPid);
        args.put("callback", callback);
        // Same event id as trackExposure, with a fixed domain and event.
        TrackUtil.sendCustomHit(2201, "search_ads", "ad_exposure", args);
    }
}
