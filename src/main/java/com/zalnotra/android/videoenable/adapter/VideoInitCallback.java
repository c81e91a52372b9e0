package com.zalnotra.android.videoenable.adapter;

/**
 * Told once the video module has been set up, to start what depends on it (such as the
 * uploader).
 */
public interface VideoInitCallback {
    /**
     * Takes no arguments and returns nothing; the call itself is the signal.
     */
    void onInit();
}
