/*
 * Sends voucher analytics events under the page name of the TrackingState it wraps. buildSpm
 * composes spm values from that state's business name. trackEvent and the send methods then attach
 * an spm to the params. Control and custom events go through AnalyticsSender, and sendCustomHit
 * builds a UT custom hit and sends it through the default UT tracker.
 */
package com.zalnotra.android.component.voucher.track;

import android.text.TextUtils;

import com.zalnotra.android.component.utils.AnalyticsSender;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class VoucherTracker {
  private TrackingState trackingState;

  public VoucherTracker(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  public final String buildSpm(String spmSuffix) {
    // With the default TrackingState, buildSpm("voucher") gives "a2a4p.voucher.voucher.voucher".
    return String.format("a2a4p.%s.%s.%s", this.trackingState.getBizName(), "voucher", spmSuffix);
  }

  public final void sendControlTrack(String eventId, String controlName, Map<String, String> map) {
    AnalyticsSender
        .trackControlEvent(this.trackingState.getPageName(), eventId, controlName, map);
  }

  public final void sendCustomTrack(String eventId, String eventName, Map<String, String> map) {
    AnalyticsSender
        .trackEvent(this.trackingState.getPageName(), eventId, eventName, map);
  }

  /** A click of the component: the named control event, with spm among the params. */
  public final void trackEvent(String spm, String eventName, Map<String, String> params) {
    // A null params gets a fresh map; a non-null one is changed in place by the spm put.
    Map<String, String> args = params == null ? new java.util.HashMap<String, String>() : params;
    if (!TextUtils.isEmpty(spm)) {
      args.put("spm", spm);
    }
    // No event id is passed, only the control name and args.
    sendControlTrack(null, eventName, args);
  }

  /** Same as sendCustomHit. */
  public final void trackCustom(String spm, Map<String, String> params) {
    sendCustomHit(spm, params);
  }

  /**
   * When spm is non-empty the map is written to, so it must then be non-null and mutable.
   */
  public final void sendCustomHit(String spm, Map map) {
    String pageName = this.trackingState.getPageName();
    if (!TextUtils.isEmpty(spm)) {
      map.put("spm", spm);
    }
    // The hit carries the page name and the map as its arguments.
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder(pageName, 19999, "/lazada-marketing.ug.benefit", null, null,
            map);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }
}
