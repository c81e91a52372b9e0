/*
 * Sends logistics-detail click and exposure events through TrackingHelper. Each method copies the
 * caller's params into a new map, adds device and venture entries, then sends the map.
 */
package com.zalnotra.android.logistics.delivery.track.page;

import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.trade.kit.core.track.page.PageTrackable;

import java.util.HashMap;

public final class DeliveryPageTrack implements PageTrackable {

    public static void trackClick(String pageName, String spm, HashMap params) {
        // A new map leaves the caller's map unchanged. Device and venture are put after putAll, so
        // a caller value for either key is replaced; for example, device=web becomes native_app. A
        // null params argument makes HashMap.putAll throw.
        HashMap map = new HashMap<>();
        map.putAll(params);
        map.put("device", "native_app");
        map.put("venture", TrackingHelper.getVenture());
        TrackingHelper.sendLogisticDetailEvent(pageName, spm, map);
    }

    public static void trackExposure(String spm, HashMap params) {
        HashMap map = new HashMap<>();
        map.putAll(params);
        map.put("device", "native_app");
        map.put("venture", TrackingHelper.getVenture());
        // The page name is fixed as logistic_detail, and the spm argument becomes the second
        // argument of sendEvent.
        TrackingHelper.sendEvent("logistic_detail", spm, map);
    }

}
