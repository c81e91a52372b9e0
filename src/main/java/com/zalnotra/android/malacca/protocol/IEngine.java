package com.zalnotra.android.malacca.protocol;

/**
 * 模板转换引擎。
 */
public interface IEngine {

    /**
     * 重置引擎。
     */
    void reset();
}
