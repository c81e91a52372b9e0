/*
 * Keeps string-valued ValueCallbacks in one static, thread-safe map, so one part of the code can
 * store a callback under a key and another can later fetch or drop it.
 */
package android.taobao.windvane.util;

import android.webkit.ValueCallback;

import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
    /**
     * Shared by all callers. Putting an existing key replaces the earlier callback, and getting an
     * unknown key gives null. ConcurrentHashMap rejects null keys and null callbacks with an
     * exception.
     */
    private static ConcurrentHashMap<String, ValueCallback<String>> callbacks = new ConcurrentHashMap<>();

    public static ValueCallback<String> getCallback(String key) {
        return callbacks.get(key);
    }

    public static void putCallback(String key, ValueCallback<String> callback) {
        callbacks.put(key, callback);
    }

    public static void removeCallback(String key) {
        callbacks.remove(key);
    }
}
