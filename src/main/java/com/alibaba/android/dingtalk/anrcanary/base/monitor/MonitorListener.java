package com.alibaba.android.dingtalk.anrcanary.base.monitor;

/**
 * Callback with no arguments, called by FreezeReporter.dispatch.
 */
public interface MonitorListener {
    void onEvent();
}
