/*
 * Lazily created singleton that owns the Lottie memory cache, disk cache and network loader. The
 * constructor builds all three once, so every caller shares the same instances through the
 * getters.
 */
package com.zalnotra.android.component.utils;

import com.zalnotra.android.lottie.ILazLottieDiskCache;
import com.zalnotra.android.lottie.diskcache.LazLottieDiskCacheImpl;
import com.zalnotra.android.lottie.memcache.LazLottieMemoryCache;
import com.zalnotra.android.lottie.network.LazLottieNetworkLoaderImpl;

public final class LottieCacheManager {
    /**
     * Set on the first getInstance call and never cleared.
     */
    private static LottieCacheManager instance = null;
    /**
     * Becomes true on the first getInstance call and is never reset, so it records only that the
     * manager has been requested.
     */
    public static boolean initialized = false;
    private LazLottieMemoryCache memCache;
    private LazLottieDiskCacheImpl diskCache;
    private LazLottieNetworkLoaderImpl networkCache;

    private LottieCacheManager() {
        memCache = new LazLottieMemoryCache();
        memCache.build();
        diskCache = new LazLottieDiskCacheImpl();
        networkCache = new LazLottieNetworkLoaderImpl();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LottieCacheManager getInstance() {
        if (instance == null) {
            instance = new LottieCacheManager();
        }
        initialized = true;
        return instance;
    }

    public final void clearCache() {
        diskCache.clear();
    }

    public final ILazLottieDiskCache getDiskCache() {
        // Opens the disk cache each time it is called, with a 10 × 1024 × 1024 = 10,485,760 byte
        // limit under the "HPCache" name.
        return diskCache.open(10 * 1024 * 1024L, "HPCache");
    }

    public final LazLottieNetworkLoaderImpl getNetworkLoader() {
        return networkCache;
    }

    public final LazLottieMemoryCache getMemCache() {
        return memCache;
    }

    /**
     * Returns the same object as getNetworkLoader.
     */
    public final LazLottieNetworkLoaderImpl getNetworkCache() {
        return networkCache;
    }
}
