/*
 * Each check treats null the same as an empty collection, map or array, so callers need no
 * separate null test.
 */
package com.zalnotra.android.homepage.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks of the home page.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        // A zero-length array and a null array both count as empty; an array that holds only null
        // elements does not.
        return array == null || array.length == 0;
    }
}
