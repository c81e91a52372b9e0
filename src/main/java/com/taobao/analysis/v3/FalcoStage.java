package com.taobao.analysis.v3;

/**
 * 定义FalcoSpan的Stage信息
 */
public interface FalcoStage {
    /**
     * @return 阶段名
     */
    String name();

    /**
     * 开始执行本阶段
     */
    void start();

    /**
     * 执行本阶段
     */
    void execute();
}
