// Helper under an outside package name (message kit): the remote API names configured for the message kit.
package com.google.android.gms.internal.icing;

public final class ConfigStore {

    private ConfigStore() {
    }

    /** The remote API configured under {@code key}, or null when none is. */
    public static Object getValue(String key) {
        // Same lookup as a_2.b: null when there is no provider or no map.
        return a_2.b(key);
    }
}
