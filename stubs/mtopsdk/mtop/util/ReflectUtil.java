// Stand-in for the network gateway client's data conversion helpers (mtopsdk).
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** The map as a JSON object string ("{}" for null or empty). */
    public static String convertMapToDataStr(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        return JSON.toJSONString(new LinkedHashMap<>(map));
    }

    /** Same as {@link #convertMapToDataStr(Map)} (older spelling used by some callers). */
    public static String converMapToDataStr(Map<String, ?> map) {
        return convertMapToDataStr(map);
    }
}
