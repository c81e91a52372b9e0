/*
 * Network prefetch settings: enable flag, expiry time, maximum count and a non-null URL list.
 */
package com.alibaba.android.prefetchx.config;

import androidx.annotation.NonNull;

import java.util.List;

public interface NetworkConfig {
    long getExpireTime();

    int getMaxCount();

    @NonNull
    List<String> getPrefetchUrls();

    boolean isEnabled();
}
