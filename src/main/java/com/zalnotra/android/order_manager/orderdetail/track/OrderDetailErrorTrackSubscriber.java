/*
 * Turns monitor-track events from the order-detail page into error reporting, keyed by the event
 * index. 92001 marks a failed detail query, 92002 an exposure whose content comes from the event
 * params, and 92003 a failed update. Other indices do nothing but are still reported as handled.
 */
package com.zalnotra.android.order_manager.orderdetail.track;

import android.text.TextUtils;

import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public final class OrderDetailErrorTrackSubscriber
        extends com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber {

  @Override
  protected final EventResult handle(TrackEvent trackEvent) {
    if (trackEvent == null) {
      return EventResult.IGNORED;
    }
    Map<String, String> arg;
    String     page = trackEvent.getPageName();
    // An event with no page name is consumed as handled without any reporting, unlike a null
    // event, which is returned as ignored.
    if (TextUtils.isEmpty(page)) {
      return EventResult.HANDLED;
    }
    int      trackId  = trackEvent.getIndex();
    Map<String, String> params   = trackEvent.getParams();
    if (params != null) {
      String errorCode = params.get("MtopErrorCode");
      String errorMessage = params.get("MtopErrorMessage");
      String responseCode = params.get("MtopResponseCode");
      String responseDomain = params.get("MtopResponseDomain");
    }
    switch (trackId) {
      // A failed query sends an API error exposure tagged orderdetail-m and also passes the raw
      // params to the reporting call below.
      case 92001:
        {
          arg = new HashMap<>();
          arg.put("content", "orderdetail-m");
          OrderTrackHelper.sendExposureEvent(page,
              "/lazada_api_error", arg);
          android.taobao.windvane.util.d_2.a("orderManager", "1002", "Query Failed", params);
          break;
        }
      case 92002:
        {
          arg = new HashMap<>();
          // With null params the exposure still goes out, with an empty map, rather than being
          // skipped.
          if (params != null) {
            arg.put("content", params.get("content"));
          }
          OrderTrackHelper.sendExposureEvent(
              page, "/lazada_order_mgt.order_details.exposure", arg);
          break;
        }
      case 92003:
        {
          // Update failures send no exposure; only the reporting call runs.
          android.taobao.windvane.util.d_2.a("orderManager", "1003", "Update Failed", params);
          break;
        }
    }
    return EventResult.HANDLED;
  }

  @Override
  public final ThreadMode getThreadMode() {
    return ThreadMode.CurrentThread;
  }
}
