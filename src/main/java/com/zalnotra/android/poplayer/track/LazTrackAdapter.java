package com.zalnotra.android.poplayer.track;

import android.text.TextUtils;

import com.alibaba.poplayer.track.ITrackAdapter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * Sends the pop layer's track events as UT custom hits on its page, with the layer uuid and the
 * device id (UTDID) next to the event's own params.
 */
public final class LazTrackAdapter implements ITrackAdapter {

    static final String PAGE = "Page_PopLayer";

    @Override
    public void commitTrack(String event, String page, String uuid, Map<String, String> params) {
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
            // An empty page falls back to "Page_PopLayer".
            builder.setEventPage(TextUtils.isEmpty(page) ? PAGE : page);
            if (params != null) {
                builder.setProperties(params);
            }
            // The uuid and utdid are set after the event params, so they replace any params of the
            // same name.
            if (!TextUtils.isEmpty(uuid)) {
                builder.setProperty("uuid", uuid);
            }
            // This is "" until the pop layer has started; the hit is still sent.
            builder.setProperty("utdid", LazTrackConfigManager.getInstance().UTDID);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable t) {
            // Tracking failures are logged and never thrown to the pop layer.
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazTrackAdapter.commitTrack.error", t);
        }
    }
}
