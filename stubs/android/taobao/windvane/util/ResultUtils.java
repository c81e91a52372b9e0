// Stand-in for the project's JSON helper imported as android.taobao.windvane.util.ResultUtils: a fastjson
// object of one pair.
package android.taobao.windvane.util;

import com.alibaba.fastjson.JSONObject;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static JSONObject jsonOf(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
