/*
 * Holds one replaceable VideoEnableAdapter in an eagerly created singleton. getAdapter returns
 * null until setAdapter is first called, and each later call replaces the previous adapter.
 */
package com.zalnotra.android.videoenable.adapter;

public final class VideoEnableAdapterManager {

    private static final VideoEnableAdapterManager INSTANCE = new VideoEnableAdapterManager();

    private VideoEnableAdapter adapter;

    private VideoEnableAdapterManager() {}

    public static VideoEnableAdapterManager getInstance() {
        return INSTANCE;
    }

    public final VideoEnableAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(VideoEnableAdapter adapter) {
        this.adapter = adapter;
    }
}
