// Stand-in for the message SDK's SingletonBase: a registry of services and data sources by type and account identifier.
package com.taobao.message.kit.core;

import java.util.concurrent.ConcurrentHashMap;

public class SingletonBase {
    private static final ConcurrentHashMap<String, Object> REGISTRY = new ConcurrentHashMap<>();

    public SingletonBase() {
    }

    private static String key(Class<?> type, String identifier) {
        return (type == null ? "" : type.getName()) + "#" + identifier;
    }

    /** What was registered for this type and identifier, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type, String identifier) {
        return (T) REGISTRY.get(key(type, identifier));
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataSource(Class<T> type, String identifier) {
        return get(type, identifier);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type, String identifier) {
        return get(type, identifier);
    }

    public Object getSingleton() {
        return this;
    }

    public Object init() {
        return this;
    }

    /** Registers the implementation; a null one removes the entry. Returns what was there before. */
    public Object register(Class<?> type, Object implementation, String identifier) {
        if (implementation == null) {
            return REGISTRY.remove(key(type, identifier));
        }
        return REGISTRY.put(key(type, identifier), implementation);
    }
}
