/*
 * Keeps at most one weakly held object per class name, so a cached object can still be
 * garbage-collected. All methods synchronize on the class. A lookup returns null both for a class
 * never stored and for an object already collected.
 */
package com.zalnotra.android.provider.homepage;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakInstanceCache {
    private static HashMap<String, WeakReference> instanceCache = new HashMap();

    /**
     * A cleared reference stays in the map until removeInstance or a new putInstance for the same
     * class replaces it.
     */
    public synchronized static <T> T getInstance(Class<T> clazz) {
        String className = clazz.getName();
        return (T) (instanceCache.get(className) != null ? instanceCache.get(className).get() : null);
    }

    public synchronized static void putInstance(Class clazz, Object object) {
        WeakReference<Object> value = new WeakReference<>(object);
        instanceCache.put(clazz.getName(), value);
    }

    public synchronized static void removeInstance(Class clazz) {
        String className = clazz.getName();
        if (instanceCache.containsKey(className)) {
            instanceCache.remove(className);
        }
    }
}
