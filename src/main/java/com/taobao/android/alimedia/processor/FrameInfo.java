/*
 * Carries per-frame options through the chain; the only constructor sets profiling false, so nodes
 * skip timing.
 */
package com.taobao.android.alimedia.processor;

/**
 * 渲染每一帧的信息
 */
public final class FrameInfo {
    private final boolean profiling;

    public FrameInfo() {
        this.profiling = false;
    }

    /**
     * 是否统计处理耗时
     */
    public final boolean isProfiling() {
        return profiling;
    }
}
