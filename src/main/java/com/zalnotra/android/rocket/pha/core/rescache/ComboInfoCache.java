/*
 * Memory LRU of combo buffers, weighed by the bytes written to each entry's stream, holding at
 * most 5242880 in total.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import androidx.collection.LruCache;

final class ComboInfoCache extends LruCache<String, Package.ComboInfo> {
    ComboInfoCache() {
        super(5242880);
    }

    @Override
    protected final int sizeOf(String key, Package.ComboInfo value) {
        return value.baos.size();
    }
}
