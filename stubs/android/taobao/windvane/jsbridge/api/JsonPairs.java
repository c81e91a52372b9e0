// Stand-in for the project's JSON helper imported as android.taobao.windvane.jsbridge.api.JsonPairs: a
// fastjson object of two pairs.
package android.taobao.windvane.jsbridge.api;

import com.alibaba.fastjson.JSONObject;

public final class JsonPairs {
    private JsonPairs() {
    }

    public static JSONObject of(String k1, Object v1, String k2, Object v2) {
        JSONObject json = new JSONObject();
        json.put(k1, v1);
        json.put(k2, v2);
        return json;
    }
}
