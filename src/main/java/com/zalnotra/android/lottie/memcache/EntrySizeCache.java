/*
 * Bounds the in-memory Lottie cache by entity size in kilobytes instead of by entry count.
 */
package com.zalnotra.android.lottie.memcache;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.lottie.LazLottieDataEntity;

final class EntrySizeCache extends LruCache<String, LazLottieDataEntity> {

    EntrySizeCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(@NonNull String key, @NonNull final LazLottieDataEntity dataEntity) {
        int size =  dataEntity.getEntitySizeKB();
        AppLogger.debug("LazLottieInfo", "memory cache sizeof is " + size);
        return size;
    }
}
