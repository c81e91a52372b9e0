// Stand-in for the project's JSON helper imported as android.taobao.windvane.util.JsonHelper: a fastjson
// object of one pair.
package android.taobao.windvane.util;

import com.alibaba.fastjson.JSONObject;

public final class JsonHelper {
    private JsonHelper() {
    }

    public static JSONObject of(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }

    public static JSONObject singleEntry(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
