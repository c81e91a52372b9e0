/*
 * Process-wide holder for a render source type string and a millisecond timestamp, reached through
 * getInstance; the fields are plain get/set with no checks.
 */
package com.zalnotra.android.component.recommend.util;

public class JfyDataPools {
    private String jfyRenderSourceType;
    private long jfyLastTimeMs;

    public static JfyDataPools getInstance() {
        return JfyDataPools.InstanceHolder.instance;
    }

    public String getJfyRenderSourceType() {
        return jfyRenderSourceType;
    }

    public long getJfyLastTimeMs() {
        return jfyLastTimeMs;
    }

    public void setJfyRenderSourceType(String jfyRenderSourceType) {
        this.jfyRenderSourceType = jfyRenderSourceType;
    }

    public void setJfyLastTimeMs(long jfyLastTimeMs) {
        this.jfyLastTimeMs = jfyLastTimeMs;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static final class InstanceHolder {
        private static JfyDataPools instance = new JfyDataPools();
    }
}
