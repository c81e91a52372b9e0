package com.zalnotra.android.pdp.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks used by the product page's sections.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A null collection or map counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
