package com.zaldelio.android.silkroad.event;

/**
 * 事件处理线程
 */
public enum SrThreadMode {
    /**
     * 和 post 事件的线程一致，不进行切换
     */
    CurrentThread,
    /**
     * 调用回调在计算主线程（UI线程）中执行
     */
    MainThread,
    /**
     * 在后台线程执行回调
     */
    BackgroundThread,
    /**
     * 放在子线程池并发执行
     */
    AsyncThread
}
