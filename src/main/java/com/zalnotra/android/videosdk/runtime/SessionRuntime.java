package com.zalnotra.android.videosdk.runtime;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.videosdk.monitor.PerformanceMonitor;

/**
 * Process-wide holder for the application context and the host callbacks.
 */
public final class SessionRuntime {
    private static SessionRuntime instance;
    private Context context;
    private VideoSdkRuntimeCallbacks config;

    public static SessionRuntime getInstance() {
        if (instance == null) {
            synchronized (SessionRuntime.class) {
                if (instance == null) {
                    instance = new SessionRuntime();
                }
            }
        }
        return instance;
    }

    private SessionRuntime() {

    }

    /**
     * Must run before getConfig, isBuyer or isSeller is used, since those read config directly.
     */
    public final void init(Application app, VideoSdkRuntimeCallbacks config) {
        // Keeps the application context, so no Activity passed in through app is held.
        context = app.getApplicationContext();
        this.config = config;
        PerformanceMonitor.register();
    }

    public final Context getContext() {
        return context;
    }

    public final VideoSdkRuntimeCallbacks getConfig() {
        return config;
    }

    /** The host's user: its id, name and shop. */
    public final VideoSdkRuntimeCallbacks getUserInfo() {
        return config;
    }

    /** Whether a host has set the runtime up (init was called). */
    public final boolean isActive() {
        return config != null;
    }

    /** Whether the runtime can serve a page: a host has set it up. */
    public final boolean isEnabled() {
        return config != null;
    }

    /**
     * Calling this before init throws a NullPointerException because config is still null.
     */
    public final boolean isBuyer() {
        return TextUtils.equals("Lazada_buyer", getConfig().getAppBizCode());
    }

    public final boolean isSeller() {
        return TextUtils.equals("Lazada_seller", getConfig().getAppBizCode());
    }
}
