package com.taobao.android;

/**
 * 日志服务入口
 */
public interface AliLogInterface {

    /**
     * 立刻发射在内存中的日志
     */
    void flush();

    /**
     * 销毁日志服务模块
     */
    void close();
}
