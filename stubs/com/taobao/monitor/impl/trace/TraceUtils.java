// Stand-in for the APM dispatcher registry (com.taobao.monitor.impl.trace.TraceUtils): one dispatcher per name
// ("FRAGMENT_LIFECYCLE_DISPATCHER" is a FragmentLifecycleDispatcher).
package com.taobao.monitor.impl.trace;

import java.util.HashMap;
import java.util.Map;

public class TraceUtils {
    private static final Map<String, LifecycleDispatcher> DISPATCHERS = new HashMap<>();

    static {
        DISPATCHERS.put("FRAGMENT_LIFECYCLE_DISPATCHER", new FragmentLifecycleDispatcher());
    }

    public static synchronized LifecycleDispatcher getDispatcher(String name) {
        return DISPATCHERS.get(name);
    }

    public static boolean isEmpty(LifecycleDispatcher dispatcher) {
        return dispatcher == null;
    }
}
