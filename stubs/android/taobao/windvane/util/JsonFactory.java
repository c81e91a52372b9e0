// Stand-in for the project's JSON helper imported as android.taobao.windvane.util.JsonFactory: a fastjson
// object of one pair.
package android.taobao.windvane.util;

import com.alibaba.fastjson.JSONObject;

public final class JsonFactory {
    private JsonFactory() {
    }

    public static JSONObject create(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
