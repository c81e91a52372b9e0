package com.zalnotra.shop.utils;

/**
 * Prepares the store's page engine once its module is present: the store page sets a callback,
 * starts it, and releases it when the page goes away.
 */
public final class ShopLoader {

    /** Told when the store's page engine is ready. */
    public interface Callback {
        default void onLoaded() {
        }
    }

    private static Callback callback;
    private static boolean loaded;

    private ShopLoader() {
    }

    /**
     * A callback set after init is told at once, so it can be set before or after init.
     */
    public static synchronized void setCallback(Callback cb) {
        callback = cb;
        if (loaded && cb != null) {
            cb.onLoaded();
        }
    }

    /** Marks the engine ready and tells the callback. */
    public static synchronized void init() {
        // Stays true for the life of the process; release does not clear it. Callbacks run while
        // the class lock is held.
        loaded = true;
        if (callback != null) {
            callback.onLoaded();
        }
    }

    public static synchronized boolean isLoaded() {
        return loaded;
    }

    /** Drops the callback (the page that set it is gone). */
    public static synchronized void release() {
        callback = null;
    }
}
