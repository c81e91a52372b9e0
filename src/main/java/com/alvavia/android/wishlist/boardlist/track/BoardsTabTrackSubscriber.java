/*
 * Turns boards-tab track events into wishlist event hits through WishListTracker, keyed on the
 * event's page name.
 */
package com.alvavia.android.wishlist.boardlist.track;

import android.taobao.windvane.embed.a_2;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alvavia.android.wishlist.track.WishListTracker;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.Map;

public final class BoardsTabTrackSubscriber extends TrackSubscriber {
  @Override
  protected final EventResult handle(TrackEvent event) {
    if (event == null) {
      return EventResult.IGNORED;
    }
    String fpn = event.getPageName();
    // An event without a page name is consumed as HANDLED, so nothing is sent for it.
    if (TextUtils.isEmpty(fpn)) {
      return EventResult.HANDLED;
    }
    final int index = event.getIndex();
    Map<String,String> params = event.getParams();
    // Only index 16001 sends a hit, carrying the total parameter, which is null when params or the
    // key is absent. Every other index still returns HANDLED.
    switch (index){
      case 16001:
        String total = null;
        if (params != null) {
          total = params.get("total");
        }
        WishListTracker.sendEventHit(fpn, "/wishlist.wishlist_main_page.boards_tab",
            k_2.c("total", total, "", a_2.a("", fpn)));
    }
    return EventResult.HANDLED;
  }
}
