package com.zalnotra.android.xrender.action;

/**
 * Listener for DSL "custom" behaviors; returning true intercepts the event.
 */
public interface CustomEventListener {

    /**
     * @param eventType 自定义事件类型
     * @return 是否拦截事件
     */
    boolean onCustomEvent(String eventType);
}
