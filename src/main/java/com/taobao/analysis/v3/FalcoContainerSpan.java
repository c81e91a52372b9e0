package com.taobao.analysis.v3;

/**
 * 容器节点的SPAN
 */
public interface FalcoContainerSpan extends FalcoSpan{
    /**
     * 包裹子span
     */
    void wrap();

    /**
     * 进入下阶段
     */
    void enter();

    /**
     * 完成当前阶段并进入下一阶段
     */
    void next();
}
