package com.taobao.analysis.v3;

import com.taobao.opentracing.api.Span;

/**
 * Trace SPAN可见接口, 对应流程链路中的每个节点.
 */
public interface FalcoSpan extends Span {
    /**
     * @return 当前span的stage信息
     */
    FalcoStage getStage();

    /**
     * 手动触发Span处于活跃状态
     */
    void activate();

    /**
     * 手动触发Span处于不活跃状态
     */
    void deactivate();
}
