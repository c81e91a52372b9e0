/*
 * Global switches: app version, debug, JS module and Weex flags, cache size, threads, timeout.
 */
package com.alibaba.android.prefetchx.config;

public interface SwitchConfig {
    String getAppVersion();

    boolean isDebugEnabled();

    boolean isJsModuleEnabled();

    boolean isWeexEnabled();

    int getMaxCacheSize();

    int getThreadCount();

    int getTimeoutMs();
}
