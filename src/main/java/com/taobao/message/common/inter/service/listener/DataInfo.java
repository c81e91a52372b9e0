/*
 * Deprecated holder for an int that tags where data came from. The no-arg constructor leaves it at
 * 0, and toString prints it.
 */
package com.taobao.message.common.inter.service.listener;

/**
 * 标记数据的来源
 */
@Deprecated
public final class DataInfo {
    private int source = 0;

    public DataInfo() {
    }

    public DataInfo(int source) {
        this.source = source;
    }

    public final int getSource() {
        return source;
    }

    @Override
    public final String toString() {
        return "DataInfo{" +
                "source=" + source +
                '}';
    }
}
