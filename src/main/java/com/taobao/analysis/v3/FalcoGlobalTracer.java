/*
 * Holds one process-wide FalcoTracer in a static field: package code registers it with
 * setTracerDelegate, and get returns null until that happens.
 */
package com.taobao.analysis.v3;

import androidx.annotation.Keep;

/**
 * Falco Tracer的全局代理
 */
@Keep
public final class FalcoGlobalTracer {

    private static FalcoTracer sTracer;

    private FalcoGlobalTracer() {
    }

    /**
     * @return 获取全局Falco Tracer
     */
    public static FalcoTracer get() {
        return sTracer;
    }

    /**
     * 注册全局Falco Tracer
     */
    static void setTracerDelegate(FalcoTracer tracer) {
        sTracer = tracer;
    }
}
