package com.zalnotra.android.homepage.arise;

/**
 * Turns one component into another and may return it changed in place.
 */
public interface AriseComponentProcessor {
    /**
     * 组件处理
     *
     * @param input 输入组件
     * @return 输出组件。输入组件为null，输出组件一定为null
     */
    public AriseComponent process(AriseComponent input);
}
