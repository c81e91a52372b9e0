package com.zalnotra.android.videosdk.runtime;

import android.content.Context;

/**
 * Loads the video SDK before a page plays video. The SDK's classes are built into this app, so a
 * load succeeds as soon as there is a context to run it in; later loads answer at once.
 */
public final class VideoSdkRuntime {

    /** Told once whether the SDK could be loaded. */
    public interface LoadCallback {
        void onSuccess();

        void onError();
    }

    private static final VideoSdkRuntime INSTANCE = new VideoSdkRuntime();

    /**
     * This is volatile so isLoaded on any thread sees a load done on another.
     */
    private volatile boolean loaded;

    private VideoSdkRuntime() {
    }

    public static VideoSdkRuntime getInstance() {
        return INSTANCE;
    }

    /** The host's settings (network client, user, tracking codes) given to the session runtime. */
    public VideoSdkRuntimeCallbacks getEnvironment() {
        return SessionRuntime.getInstance().getConfig();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(Context context, LoadCallback callback) {
        // A null context fails only before the first load. Once loaded, every later call succeeds,
        // even with a null context.
        if (context == null && !loaded) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        loaded = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
