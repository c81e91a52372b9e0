/*
 * Extends the order-list tracker with order-detail click events, and offers a way to post
 * module-render counts off the caller's thread. handle routes every non-null event through
 * trackEvent, which first lets the list tracker process it and then adds detail-only page events.
 */
package com.zalnotra.android.order_manager.orderdetail.track;

import android.support.v4.media.d_2;
import android.taobao.windvane.embed.a_2;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderlist.track.OrderListEventTracker;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.HashMap;

public final class OrderDetailTrackSubscriber extends OrderListEventTracker {

    @Override
    protected final void trackEvent(TrackEvent trackEvent) {
        String pageName;
        // The list tracker sees every event, even those with an empty page name that this class
        // then drops.
        super.trackEvent(trackEvent);
        pageName = trackEvent.getPageName();
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        int trackId = trackEvent.getIndex();
        // Only indices 95013 (invoice click) and 95025 (snapshot click) add a page event here.
        // Every other index is left to the superclass call above.
        if (trackId != 95013) {
            if ( trackId == 95025) {
                HashMap arg1 = k_2.b("scene", pageName);
                OrderTrackHelper.sendPageEvent(pageName,
                    "/order_mgt.order_details.detail_info_snapshot_click",
                    OrderTrackHelper.join(a_2.a("a2a4p.", pageName),
                            "detail_info.transaction_snapshot_slip"), arg1);
            }
        } else {
            OrderTrackHelper.sendPageEvent(pageName,
                d_2.c("/order_mgt.", pageName, ".invoice_button_click"), null, null);
        }
    }

  /**
   * The task's constructor takes the event type before the page name, so the arguments are swapped
   * on the way in. The payload is read later on the pool thread, so changes made to it after this
   * call may show up in the counts.
   */
  public static void postModulesRendered(String pageName, String eventType, JSONObject obj) {
    TaskExecutor.executeOnPool((byte)1, new ModulesRenderTask(eventType, pageName, obj));
  }

  @Override
  protected final EventResult handle(TrackEvent trackEvent) {
    if (trackEvent != null) {
      trackEvent(trackEvent);

      return EventResult.HANDLED;
    }

    return EventResult.IGNORED;
  }

}
