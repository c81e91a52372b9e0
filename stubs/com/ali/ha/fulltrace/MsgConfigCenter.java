// Stand-in for the project's message-UI config reader imported as com.ali.ha.fulltrace.MsgConfigCenter:
// boolean switches ("1"/"true") read from the message kit's config parameters when that kit is
// present (com.taobao.message.kit.ConfigManager.getInstance().getConfigParams()), else from values
// set here.
package com.ali.ha.fulltrace;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MsgConfigCenter {
    private static final Map<String, String> LOCAL = new ConcurrentHashMap<>();

    private MsgConfigCenter() {
    }

    public static void setConfig(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            LOCAL.remove(key);
        } else {
            LOCAL.put(key, value);
        }
    }

    /** The raw value of a config key, or null. */
    public static String getConfig(String key) {
        if (key == null) {
            return null;
        }
        String local = LOCAL.get(key);
        if (local != null) {
            return local;
        }
        try {
            Class<?> cls = Class.forName("com.taobao.message.kit.ConfigManager");
            Object manager = cls.getMethod("getInstance").invoke(null);
            Method params = cls.getMethod("getConfigParams");
            Object map = params.invoke(manager);
            if (map instanceof Map) {
                Object v = ((Map<?, ?>) map).get(key);
                return v == null ? null : String.valueOf(v);
            }
        } catch (Throwable ignored) {
            // no message kit config here
        }
        return null;
    }

    /** True when the key's value is "1" or "true". */
    public static boolean getBooleanConfig(String key) {
        String v = getConfig(key);
        return v != null && ("1".equals(v.trim()) || "true".equalsIgnoreCase(v.trim()));
    }
}
