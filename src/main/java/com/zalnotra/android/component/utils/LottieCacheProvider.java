/*
 * A lazily made singleton whose getters each ask LottieCacheManager's instance at call time, so it
 * holds no cache itself.
 */
package com.zalnotra.android.component.utils;

import com.zalnotra.android.lottie.ILazLottieDiskCache;
import com.zalnotra.android.lottie.ILazNetworkLoader;
import com.zalnotra.android.lottie.LazLottieMemCache;

/** The shared caches and loader of the app's Lottie views (those of LottieCacheManager). */
public final class LottieCacheProvider {
    private static LottieCacheProvider instance;

    private LottieCacheProvider() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LottieCacheProvider getInstance() {
        if (instance == null) {
            instance = new LottieCacheProvider();
        }
        return instance;
    }

    public LazLottieMemCache getMemCache() {
        return LottieCacheManager.getInstance().getMemCache();
    }

    public ILazLottieDiskCache getDiskCache() {
        return LottieCacheManager.getInstance().getDiskCache();
    }

    /**
     * Returns the manager's network cache object as the loader.
     */
    public ILazNetworkLoader getNetworkLoader() {
        return LottieCacheManager.getInstance().getNetworkCache();
    }
}
