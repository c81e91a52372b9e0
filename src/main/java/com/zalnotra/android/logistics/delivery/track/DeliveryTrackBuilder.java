/*
 * Builds a TrackEvent from a page tracking key and a key suffix, adding the page's common tracking
 * arguments when the engine is a DeliveryStatusTradePage.
 */
package com.zalnotra.android.logistics.delivery.track;

import com.zalnotra.android.logistics.delivery.engine.DeliveryStatusTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;

import java.util.Map;

public final class DeliveryTrackBuilder {
    /**
     * 构建常规的TrackEvent
     */
    public static TrackEvent buildTrack(LazTradeEngine engine, int pageTrackKey, int keySuffix) {
        Map<String, String> commonArgs = null;
        // Any other engine, including null, yields an event carrying only the key and suffix.
        if(engine instanceof DeliveryStatusTradePage) {
            commonArgs = ((DeliveryStatusTradePage)engine).getCommonTrackArgs();
        }
        TrackEvent.Builder builder = TrackEvent.Builder.create(pageTrackKey, keySuffix);
        // Also skips a DeliveryStatusTradePage that returns no map.
        if(commonArgs != null) builder.addParams(commonArgs);
        return builder.build();
    }
}
