package com.zalnotra.core.tracker;

import android.taobao.windvane.cache.h;

/**
 * {@link TrackingComponent} that holds a WindVane cache instance.
 *
 */
final class WindvaneCacheHolder implements TrackingComponent {

    /**
     * One cache instance per holder, created together with the holder.
     */
    private h cache = new h();

    public final void clearCache() {
        cache.getClass();
    }
}
