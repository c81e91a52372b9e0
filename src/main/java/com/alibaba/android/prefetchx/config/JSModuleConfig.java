/*
 * Getters for JS module prefetch settings (sizes, counts, intervals, headers, params and flags)
 * plus setListener, which takes a PFJSModule.JSModuleListener.
 */
package com.alibaba.android.prefetchx.config;

import com.alibaba.android.prefetchx.core.jsmodule.PFJSModule;

import java.util.Map;

public interface JSModuleConfig {
    int getBatchSize();

    Map<String, String> getHeaders();

    int getMaxModules();

    int getMinVersion();

    int getModuleMaxSize();

    int getPriority();

    int getQueueSize();

    int getRetryCount();

    int getUpdateInterval();

    boolean isPreloadEnabled();

    void setListener(PFJSModule.JSModuleListener jSModuleListener);

    Map<String, String> getParams();

    boolean isCacheEnabled();

    boolean isStrictMode();
}
