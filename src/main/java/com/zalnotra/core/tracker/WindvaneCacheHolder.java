package com.zalnotra.core.tracker;

import android.taobao.windvane.cache.CacheUtils2;

/**
 * {@link TrackingComponent} that holds a WindVane cache instance.
 *
 */
final class WindvaneCacheHolder implements TrackingComponent {

    /**
     * One cache instance per holder, created together with the holder.
     */
    private CacheUtils2 cache = new CacheUtils2();

    public final void clearCache() {
        cache.getClass();
    }
}
