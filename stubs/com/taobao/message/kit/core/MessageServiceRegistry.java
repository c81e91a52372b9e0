// Stands in for com.taobao.message.kit.core.MessageServiceRegistry of the message SDK: a registry of the SDK's
// services, one instance of each kind per account/session identifier.
package com.taobao.message.kit.core;

import java.util.HashMap;
import java.util.Map;

public class MessageServiceRegistry {
    private static final MessageServiceRegistry INSTANCE = new MessageServiceRegistry();

    private final Map<String, Object> services = new HashMap<>();

    public static MessageServiceRegistry getInstance() {
        return INSTANCE;
    }

    private static String key(Class<?> type, String identifier) {
        return type.getName() + "#" + identifier;
    }

    public synchronized <T> void register(Class<T> type, T service, String identifier) {
        services.put(key(type, identifier), service);
    }

    public synchronized <T> void unregister(Class<T> type, String identifier) {
        services.remove(key(type, identifier));
    }

    public synchronized <T> T getService(Class<T> type, String identifier) {
        return type.cast(services.get(key(type, identifier)));
    }

    public <T> T get(Class<T> type, String identifier) {
        return getService(type, identifier);
    }
}
