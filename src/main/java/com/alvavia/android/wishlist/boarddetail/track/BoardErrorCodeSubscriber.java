/*
 * Track subscriber for error-code events. It reads the error code, message, response code and
 * response domain from the event params when the map exists, and it accepts indices 13001 to
 * 13004.
 */
package com.alvavia.android.wishlist.boarddetail.track;

import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.Map;

public final class BoardErrorCodeSubscriber extends TrackSubscriber {
  @Override
  public final ThreadMode getThreadMode() {
    return ThreadMode.CurrentThread;
  }

  @Override
  protected final EventResult handle(TrackEvent trackEvent) {
    int trackType = trackEvent.getIndex();
    Map<String, String> trackParam = trackEvent.getParams();
    String errorCode = null;
    String errorMsg = null;
    String responseCode = null;
    String responseDomain = null;

    // A null params map is allowed, and then all four values stay null.
    if (trackParam != null) {
      errorCode = trackParam.get("MtopErrorCode");
      errorMsg = trackParam.get("MtopErrorMessage");
      responseCode = trackParam.get("MtopResponseCode");
      responseDomain = trackParam.get("MtopResponseDomain");
    }

    // The outcome depends only on the index: 13003 returns HANDLED, while 13000 or 13005 falls
    // through to IGNORED.
    switch (trackType) {
      case 13001:
      case 13002:
      case 13003:
      case 13004:
        return EventResult.HANDLED;

    }

    return EventResult.IGNORED;
  }
}
