/*
 * Declares a single onInit callback that an adapter implementation provides.
 */
package com.zalnotra.android.videoenable.adapter;

public interface VideoEnableAdapter {

    /**
     * Init
     */
    void onInit();

}
