// Stand-in for the project's small map helper imported under android.taobao.windvane.jsbridge.k_2:
// builds HashMaps from key/value pairs (and logs a labelled value).
package android.taobao.windvane.jsbridge;

import android.util.Log;

import java.util.HashMap;

public final class k_2 {
    private k_2() {
    }

    public static HashMap<String, String> b(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Logs label + value under the tag. */
    public static void b(String label, Object value, String tag) {
        Log.i(tag, label + value);
    }

    public static HashMap<String, String> c(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static HashMap<String, String> d(String k1, String v1, String k2, String v2) {
        return c(k1, v1, k2, v2);
    }
}
