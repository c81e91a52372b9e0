// Stand-in for the outlined class-keyed registry (com.alibaba.poplayer.layermanager.util.a_2): one implementation per service type.
package com.alibaba.poplayer.layermanager.util;

import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private final ConcurrentHashMap<Class<?>, Object> services;

    public a_2(int initialCapacity) {
        services = new ConcurrentHashMap<>(Math.max(initialCapacity, 1));
    }

    /** Registers impl for type, replacing an earlier one; a null type or impl is ignored. */
    public void a(Class<?> type, Object impl) {
        if (type != null && impl != null) {
            services.put(type, impl);
        }
    }

    /** The implementation registered for type, or null. */
    public Object d(Class<?> type) {
        return type == null ? null : services.get(type);
    }
}
