package com.zalnotra.android.splash.manager;

/**
 * 查询开屏信息
 * @param <P> 入参
 * @param <R> 返回
 */
public interface IMaterialInspector<P,R> {
    /**
     * Synchronous lookup for the given parameter.
     */
    public R inspector(P param);
    /**
     * Asynchronous variant; the result arrives through the listener.
     */
    public void inspector(P param, IMaterialInspector.InspectorListener<R> listener);

    /**
     * Receives the result of an asynchronous lookup.
     */
    public interface InspectorListener<R>{
        void onResult(R result);
    }
}
