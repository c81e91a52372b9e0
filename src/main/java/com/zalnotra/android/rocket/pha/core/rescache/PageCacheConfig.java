/*
 * Stateless process-wide singleton, created on the first getInstance call.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

public final class PageCacheConfig {
    private PageCacheConfig() { // 禁止外部访问
    }

    /**
     * Volatile so the double-checked locking below publishes a fully constructed instance.
     */
    private static volatile PageCacheConfig instance;

    public static PageCacheConfig getInstance() {

        if (instance == null) { // 第一次检查

            synchronized (PageCacheConfig.class) { // 同步锁

                if (instance == null) { // 第二次检查
                    instance = new PageCacheConfig();
                }

            }

        }

        return instance;
    }

}
