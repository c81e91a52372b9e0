/*
 * Click handler for the action link in a collect toast. It sends a custom tracking hit whose spm
 * and event name are built from the lower-cased collect type, then opens the action URL through
 * Dragon navigation from the stored context.
 */
package com.alvavia.android.pdp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.nav.Dragon;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

final class CollectToastClickListener implements View.OnClickListener {
  final String collectType;
  final Context activity;
  final String actionUrl;

  CollectToastClickListener(String collectType, Activity activity, String actionUrl) {
    this.collectType = collectType;
    this.activity = activity;
    this.actionUrl = actionUrl;
  }

  @Override
  public void onClick(View v) {
    Map<String, String> args = new HashMap<>();
    // For a collect type of "Voucher" the spm is built from "collect_voucher_clk". A null
    // collectType throws here, before any hit is sent or navigation starts.
    args.put("spm", TrackingHelper.buildSpm("toast", UtTrackHelper.startBuilder("collect_").append(collectType.toLowerCase()).append("_clk").toString()));
    UtTrackHelper.sendHit(new UTOriginalCustomHitBuilder("page_pdp", 2101, UtTrackHelper.startBuilder("/arise.pdp.toast.collect_").append(collectType.toLowerCase()).append("_clk").toString(), null, null, args).build());
    Dragon.fromUrl(activity, actionUrl).start();
  }
}
