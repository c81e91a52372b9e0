package com.zalnotra.msg.msgcompat.provider;

import com.taobao.message.kit.provider.UTTrackProvider;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * Sends the message kit's UT events (page, event id, arg1, properties) to the default tracker.
 */
public final class UTEventTrackProvider implements UTTrackProvider {

    @Override
    public void trackEvent(String page, int eventId, String arg1, Map args) {
        // Sends one hit per call to the default tracker; the two nulls leave the builder's
        // remaining arguments unset.
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTOriginalCustomHitBuilder(page, eventId, arg1, null, null, args).build());
    }
}
