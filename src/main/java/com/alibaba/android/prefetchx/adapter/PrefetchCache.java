/*
 * Marker interface with no members, implemented by JSModuleCache.
 */
package com.alibaba.android.prefetchx.adapter;

public interface PrefetchCache {
}
