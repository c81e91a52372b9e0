// Stand-in for the project's map helper imported as android.taobao.windvane.util.MapUtils: lenient
// reads of string maps.
package android.taobao.windvane.util;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    public static String getString(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object v = map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public static int getInt(int def, Map<String, ?> map, String key) {
        String v = getString(map, key);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String key, Map<String, ?> map) {
        String v = getString(map, key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
