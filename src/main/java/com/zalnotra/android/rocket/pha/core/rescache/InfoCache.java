/*
 * Memory LRU of Info entries, weighed by the byte length of each code string, holding at most
 * 5242880 in total.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import androidx.collection.LruCache;

final class InfoCache extends LruCache<String, Package.Info> {
    InfoCache() {
        super(5242880);
    }

    @Override
    protected final int sizeOf(String key, Package.Info value) {
        return value.code.getBytes().length;
    }
}
