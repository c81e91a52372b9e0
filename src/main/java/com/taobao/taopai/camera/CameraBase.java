/*
 * Shared base for camera clients that holds the state listener, the context and a video strategy
 * starting as DefaultVideoStrategy. setVideoStrategy ignores null, so the strategy is never null,
 * and permission changes do nothing unless a subclass overrides them.
 */
package com.taobao.taopai.camera;

import android.content.Context;

import com.taobao.tixel.api.android.camera.VideoStrategy;

public abstract class CameraBase implements com.taobao.tixel.api.android.camera.CameraClient {
    public final StateListener callback;
    protected final Context context;
    protected VideoStrategy strategy;

    public CameraBase(Context context, StateListener callback) {
        this.strategy = new DefaultVideoStrategy();
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void setPermissionGranted(boolean granted) {
    }

    @Override
    public void setVideoStrategy(VideoStrategy videoStrategy) {
        if (videoStrategy != null) {
            this.strategy = videoStrategy;
        }
    }
}
