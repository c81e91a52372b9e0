/*
 * Reports each app launch as one custom hit through the shared tracker. The hit is tagged cold
 * when UserTrackMgr's coldStart flag is set and warm otherwise, and the same parameters are then
 * handed to DeliverySlotStore.
 */
package com.zalnotra.core.tracker;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import delivery.DeliverySlotStore;

import java.util.HashMap;

final class ColdStartReporter implements Runnable {

    final UserTrackMgr userTrackMgr;

    ColdStartReporter(UserTrackMgr userTrackMgr) { this.userTrackMgr = userTrackMgr; }

    @Override
    public final void run() {
        HashMap<String, String> params = new HashMap<>();
        if (userTrackMgr.coldStart) {
            params.put("cold", "1");
            // Cleared here so later runs report warm until markColdStart sets the flag again.
            userTrackMgr.coldStart = false;
            params.put("originalLanguage", I18NMgt.getInstance(LazGlobal.application).getPhoneLanguage());
        } else {
            params.put("warm", "1");
        }
        UTHitBuilders.UTHitBuilder utHitBuilder = new UTOriginalCustomHitBuilder(
          "UT", 1012, "-", null, null, params);
        userTrackMgr.tracker.send(utHitBuilder.build());
        DeliverySlotStore.recordLaunchParams(params);
    }
}
