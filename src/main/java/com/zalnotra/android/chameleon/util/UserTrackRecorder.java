package com.zalnotra.android.chameleon.util;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the tracking events the templates have sent, by template and event ("template/event"),
 * so a page or a test can tell what was tracked.
 */
public class UserTrackRecorder {

    /**
     * A concurrent map with merge keeps counts exact when templates record from several threads.
     */
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    /** Records count more sends of eventId by the template of context. */
    public static void record(DXRuntimeContext context, String eventId, int count) {
        String template = context != null ? context.getTemplateId() : null;
        // A missing template id is keyed as "", for example "/click". The count is added exactly
        // as given.
        COUNTS.merge((template == null ? "" : template) + "/" + eventId, count, Integer::sum);
    }

    /** How many times the template sent eventId. */
    public static int getCount(String templateId, String eventId) {
        Integer n = COUNTS.get((templateId == null ? "" : templateId) + "/" + eventId);
        return n == null ? 0 : n;
    }

    public static void clear() {
        COUNTS.clear();
    }
}
