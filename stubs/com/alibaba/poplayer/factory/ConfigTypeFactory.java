// Stand-in for PopLayer's view type registry (com.alibaba.poplayer.factory.ConfigTypeFactory): the config
// types a view is registered for (PopLayer registers them).
package com.alibaba.poplayer.factory;

import java.util.HashSet;
import java.util.Set;

public class ConfigTypeFactory {
    private static final ConfigTypeFactory INSTANCE = new ConfigTypeFactory();
    private final Set<String> types = new HashSet<>();

    public static ConfigTypeFactory getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isSupportedType(String type) {
        return type != null && types.contains(type);
    }

    public synchronized void addType(String type) {
        if (type != null) {
            types.add(type);
        }
    }
}
