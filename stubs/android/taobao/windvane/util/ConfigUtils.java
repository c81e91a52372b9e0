// Stand-in for the project's config helper imported as android.taobao.windvane.util.ConfigUtils:
// boolean switches ("true"/"1") read from the config service (OrangeConfig).
package android.taobao.windvane.util;

import com.taobao.orange.OrangeConfig;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static boolean getBoolean(String namespace, String key, String def) {
        String v;
        try {
            v = OrangeConfig.getInstance().getConfig(namespace, key, def);
        } catch (Throwable t) {
            v = def;
        }
        return v != null && ("true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim()));
    }

    public static boolean isEnabled(String namespace, String key, String def) {
        return getBoolean(namespace, key, def);
    }
}
