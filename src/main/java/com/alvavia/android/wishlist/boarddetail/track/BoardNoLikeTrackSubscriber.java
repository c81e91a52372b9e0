/*
 * Sends tracking for the board page's no-like view. Index 17002 sends an event hit and index 17005
 * sends a page hit, each tagged with an spm value that WishListTracker derives from the page name.
 */
package com.alvavia.android.wishlist.boarddetail.track;

import android.text.TextUtils;

import com.alvavia.android.wishlist.track.WishListTracker;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.HashMap;
import java.util.Map;

public final class BoardNoLikeTrackSubscriber extends TrackSubscriber {

  @Override
  protected final EventResult handle(TrackEvent trackEvent) {
    // Any non-null event is reported HANDLED, even with an empty page name or an index other than
    // 17002 and 17005; in those cases nothing is sent. Only a null event is IGNORED.
    if (trackEvent != null) {
      String pageName = trackEvent.getPageName();
      if (!TextUtils.isEmpty(pageName)) {
        int index = trackEvent.getIndex();
        switch (index) {
          case 17002:
            String spmParam = WishListTracker.noLikePageSpm(pageName);
            HashMap<String, String> spm = new HashMap<>();
            spm.put("spm", spmParam);

            WishListTracker.sendEventHit(pageName, "/wishlist.wishlist_board.no_like_page", spm);
            break;
          case 17005:
            String spmParam2 = WishListTracker.noLikePageSpm(pageName);
            HashMap<String, String> spm2 = new HashMap<>();
            spm2.put("spm", spmParam2);

            // Unlike the 17002 case, the spm string goes both as its own argument and inside the
            // map.
            WishListTracker.sendPageHit(pageName, "/wishlist.wishlist_board.no_like_page_button_click",
                    spmParam2, spm2);
            break;

        }
      }
      return EventResult.HANDLED;
    }
    return EventResult.IGNORED;
  }
}
