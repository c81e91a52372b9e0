package com.zalnotra.android.malacca.mvp;

/**
 * 获取 MVP 配置
 */

public interface IMvpConfigProvider {

    /**
     * Returns null when this provider has no config for the key.
     */
    MVPConfig getConfig(String key);

}
