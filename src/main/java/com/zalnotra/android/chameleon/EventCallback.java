package com.zalnotra.android.chameleon;

/**
 * Receives named events with their arguments.
 */
public interface EventCallback {
    /**
     * 回调消息
     *
     * @param eventName 消息名称
     * @param args      消息参数
     */
    void onEvent(String eventName, Object[] args);
}
