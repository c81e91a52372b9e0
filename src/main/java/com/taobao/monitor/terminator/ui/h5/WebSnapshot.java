/*
 * Gives read access to the latest parsed page description, which is null until one has been
 * received.
 */
package com.taobao.monitor.terminator.ui.h5;

public interface WebSnapshot {

    /**
     * 获取界面描述信息
     *
     * @return 界面描述信息
     */
    WebDescription getSnapshot();
}
