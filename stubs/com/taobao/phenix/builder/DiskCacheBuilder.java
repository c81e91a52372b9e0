// Stand-in for Phenix's DiskCacheBuilder: takes the disk cache supplier and per-priority sizes.
// There is no disk cache here; the settings are only kept.
package com.taobao.phenix.builder;

import java.util.HashMap;
import java.util.Map;

public class DiskCacheBuilder {
    private Object supplier;
    private com.taobao.phenix.cache.disk.DiskCacheSupplier built;
    private final Map<Integer, Integer> sizes = new HashMap<>();

    public DiskCacheBuilder setSupplier(Object supplier) {
        this.supplier = supplier;
        return this;
    }

    public DiskCacheBuilder setCacheSize(int priority, int size) {
        sizes.put(priority, size);
        return this;
    }

    /** Builds (once) the supplier of the disk caches. */
    public synchronized com.taobao.phenix.cache.disk.DiskCacheSupplier a() {
        if (built == null) {
            built = new com.taobao.phenix.cache.disk.DiskCacheSupplier();
        }
        return built;
    }

    public Object getSupplier() {
        return supplier;
    }

    public Map<Integer, Integer> getCacheSizes() {
        return sizes;
    }
}
