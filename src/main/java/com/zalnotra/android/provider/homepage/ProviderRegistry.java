package com.zalnotra.android.provider.homepage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers of the app's pages by their interface: a page registers itself, other modules look it
 * up. A later registration replaces the earlier one.
 */
public class ProviderRegistry {

    private static final ConcurrentHashMap<Class<?>, Object> PROVIDERS = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T provider) {
        // A null type or provider is ignored, and the existing entry stays.
        if (type == null || provider == null) {
            return;
        }
        PROVIDERS.put(type, provider);
    }

    /** The registered provider of type, or null. */
    public static <T> T get(Class<T> type) {
        // register keys each provider by its own type, so the cast holds. An unregistered type
        // gives null.
        return type == null ? null : type.cast(PROVIDERS.get(type));
    }
}
