/*
 * Keeps a lazily created singleton that holds string-keyed UspCallback listeners and notifies them
 * all on demand. It also keeps a separate static status string that starts as "1" and is read and
 * written without the instance.
 */
package com.alvavia.android.compat.business.usp;

import android.util.ArrayMap;

import java.util.Set;

public class UspManager {
    private static UspManager instance;
    private ArrayMap<String, UspCallback> callbacks;
    private static String UspMemoryStatus = "1";

    public static UspManager getInstance() {
        if (instance == null) {
            synchronized (UspManager.class) {
                if (instance == null) {
                    instance = new UspManager();
                }
            }
        }
        return instance;
    }

    public static String getUspMemoryStatus() {
        return UspMemoryStatus;
    }

    public static void setUspMemoryStatus(String uspMemoryStatus) {
        UspMemoryStatus = uspMemoryStatus;
    }

    /**
     * Callbacks run in the map's key order, not in registration order.
     */
    public final synchronized void notifyCallbacks() {
        if (callbacks != null) {
            Set<String> strings = callbacks.keySet();
            if (strings != null) {
                for (String key : strings) {
                    UspCallback callback = callbacks.get(key);
                    if(callback != null) {
                        callback.onChanged();
                    }
                }
            }
        }
    }

    /**
     * Registering an existing key replaces its callback. A null key is ignored, though the map is
     * still created first. A null callback may be stored, but it is skipped when notifying.
     */
    public final void registerCallback(String key, UspCallback callback) {
        if(callbacks == null) {
            callbacks = new ArrayMap<>();
        }
        if(key == null) {
            return;
        }
        callbacks.put(key, callback);
    }

    public final void unregisterCallback(String key) {
        if (callbacks != null && key != null) {
            callbacks.remove(key);
        }
    }
}
