package com.zalnotra.shop.utils;

import com.taobao.weex.WXSDKEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the Weex engine is ready for the store's pages; pages that load before that queue a
 * callback that runs once the engine reports ready (onInitSuccess).
 */
public final class WeexInitHelper {

    /** Told once Weex is ready. */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Guarded by its own lock. initSuccess is set under the same lock, so a callback is either
     * queued before the flush or run at once, never lost.
     */
    private static final List<SuccessCallback> CALLBACKS = new ArrayList<>();
    private static volatile boolean initSuccess;

    private WeexInitHelper() {
    }

    public static boolean isInit() {
        return initSuccess || WXSDKEngine.isInitialized();
    }

    /** Runs the callback now when Weex is ready, else once it is. */
    public static void addSuccessCallback(SuccessCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (CALLBACKS) {
            if (!isInit()) {
                CALLBACKS.add(callback);
                return;
            }
        }
        // Runs outside the lock on the caller's thread, so a callback may call back into this
        // class.
        callback.onSuccess();
    }

    /** Marks Weex ready and runs the queued callbacks. */
    public static void onInitSuccess() {
        List<SuccessCallback> pending;
        synchronized (CALLBACKS) {
            initSuccess = true;
            // Copied and cleared under the lock, then run outside it. Each queued callback runs
            // once, on the thread calling onInitSuccess.
            pending = new ArrayList<>(CALLBACKS);
            CALLBACKS.clear();
        }
        for (SuccessCallback callback : pending) {
            callback.onSuccess();
        }
    }
}
