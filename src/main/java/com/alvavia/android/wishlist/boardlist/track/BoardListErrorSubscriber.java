/*
 * Handles track events for the board list, reporting indexes 12001 and 12002 as handled and every
 * other index as ignored.
 */
package com.alvavia.android.wishlist.boardlist.track;

import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.Map;

public final class BoardListErrorSubscriber extends TrackSubscriber {
  @Override
  public final ThreadMode getThreadMode() {
    return ThreadMode.CurrentThread;
  }

  @Override
  protected final EventResult handle(TrackEvent event) {
    final int index = event.getIndex();
    final Map<String, String> params = event.getParams();
    String code = null;
    String msg = null;
    String respCode = null;
    String respDomain = null;
    // Params may be null. In that case the lookups are skipped and all four values stay null.
    if (params != null) {
      code = params.get("MtopErrorCode");
      msg = params.get("MtopErrorMessage");
      respCode = params.get("MtopResponseCode");
      respDomain = params.get("MtopResponseDomain");
    }
    // Only 12001 and 12002 return HANDLED. Any other index, such as 12000 itself or 12003, falls
    // through to IGNORED.
    switch (index) {
      case 12001:
        return EventResult.HANDLED;
      case 12002:
        return EventResult.HANDLED;
      default:
        break;
    }
    return EventResult.IGNORED;
  }
}
