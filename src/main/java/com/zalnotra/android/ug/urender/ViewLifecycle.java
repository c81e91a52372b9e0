/*
 * Single release hook; ViewEngine implements it and forwards release to its view-group adapter.
 */
package com.zalnotra.android.ug.urender;

public interface ViewLifecycle {
    /**
     * 释放资源
     */
    void release();
}
