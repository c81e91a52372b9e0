// Stand-in for the project's JSON helper imported as android.taobao.windvane.util.JsonObjectUtil: a fastjson
// object of one pair.
package android.taobao.windvane.util;

import com.alibaba.fastjson.JSONObject;

public final class JsonObjectUtil {
    private JsonObjectUtil() {
    }

    public static JSONObject of(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
