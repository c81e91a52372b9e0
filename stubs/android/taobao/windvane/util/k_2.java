// Stand-in for the project's small JSON helper imported under android.taobao.windvane.util.k_2:
// a fastjson JSONObject holding one key/value pair.
package android.taobao.windvane.util;

import com.alibaba.fastjson.JSONObject;

public final class k_2 {
    private k_2() {
    }

    public static JSONObject a(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
