package com.taobao.tixel.api.android.camera;

/**
 * Declares a single no-argument release method.
 */
public interface Releasable2 {
    void release();
}
