/*
 * Handles monitor-track events for the order list. For a non-null event with a page name, it reads
 * the Mtop error fields from the event params and then dispatches on the event index. 91001 sends
 * an API-error exposure tagged "orderlist-m" and passes the params to d_2.a under code "1001".
 * 91002 sends the list exposure with the tab as both defaultTab and scenario. 91003 passes the
 * params to d_2.a under code "1004". Any other index sends nothing. Every non-null event is
 * reported as HANDLED, and null events as IGNORED.
 */
package com.zalnotra.android.order_manager.orderlist.track;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public final class OrderListApiErrorSubscriber extends TrackSubscriber {
  @Override
  protected final EventResult handle(TrackEvent event) {
    if (null != event) {
      String page = event.getPageName();
      // A null or empty page name skips all sending, but the event is still reported as HANDLED
      // below.
      if (!TextUtils.isEmpty(page)) {
        int eventId = event.getIndex();
        String api = null;
        String errorMsg = null;
        String retCode = null;
        String retType = null;
        Map<String, String> params = event.getParams();
        // Params may be null, and the d_2.a calls below receive that same possibly null map.
        if (params != null) {
          api = params.get("MtopErrorCode");
          errorMsg = params.get("MtopErrorMessage");
          retCode = params.get("MtopResponseCode");
          retType = params.get("MtopResponseDomain");
        }
        switch (eventId) {
          case 91001: {
            Map<String, String> properties = new HashMap();
            properties.put("content", "orderlist-m");
            OrderTrackHelper.sendExposureEvent(page, "/lazada_api_error",
                properties);
            d_2.a("orderManager", "1001", "Query Failed", params);
            break;
          }
          case 91002: {
            Map<String, String> properties = new HashMap();
            // With null params the exposure carries only zcacheVersion. With params present but no
            // "tab", both keys are stored with null values, which HashMap allows.
            if (params != null) {
              String defaultTab = params.get("tab");
              properties.put("defaultTab", defaultTab);
              properties.put("scenario", defaultTab);
            }
            properties.put("zcacheVersion", "whereismyorder2");
            OrderTrackHelper.sendExposureEvent(page, "/lazada_order_mgt.order_list.exposure", properties);
            break;
          }
          case 91003:
            d_2.a("orderManager", "1004", "Update Failed", params);
            break;
          default:
            break;
        }
      }
      // This return sits outside the page-name check, so it covers events with an empty page name
      // and unknown indexes too.
      return EventResult.HANDLED;
    }
    return EventResult.IGNORED;
  }

  @Override
  public final ThreadMode getThreadMode() {
    // The handler runs on the thread that posts the event, so the tracking calls above run
    // synchronously there.
    return ThreadMode.CurrentThread;
  }
}
