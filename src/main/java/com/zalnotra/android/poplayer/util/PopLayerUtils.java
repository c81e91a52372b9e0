package com.zalnotra.android.poplayer.util;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the pop layer's views.
 */
public final class PopLayerUtils {

    private PopLayerUtils() {
    }

    /** Tracks that a pop's page started loading: config uuid/index id, trigger page and url. */
    public static void recordLoadUrl(BaseConfigItem config, Event event, String url) {
        Map<String, String> args = new HashMap<>();
        // A null config or event gives "" values. The url goes in as given and may be null.
        args.put("uuid", config == null ? "" : config.uuid);
        args.put("indexID", config == null ? "" : config.indexID);
        args.put("curPage", event == null ? "" : event.curPage);
        args.put("url", url);
        com.alibaba.poplayer.track.c_2.a().d("containerLifeCycle", event == null ? "" : event.curPage,
                config == null ? "" : config.uuid, args);
    }
}
