/*
 * Runnable posted after a web view is cached; when it fires, it runs the cache manager's expiry
 * sweep.
 */
package com.zalnotra.android.rocket.webview;

/**
 * 定时任务
 */
final class CacheCleanTask implements Runnable {
    final RocketWebViewCacheManager cacheManager;

    CacheCleanTask(RocketWebViewCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void run() {
        cacheManager.evictExpired();
    }

}
