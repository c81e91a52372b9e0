/*
 * Null-returning lookups into nested fastjson objects. Every key on the path but the last must be
 * present, and the last key is then read as an object or a string.
 */
package com.zalnotra.android.homepage.arise;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public final class AriseJsonUtils {

    public static JSONObject getJSONObjectByPath(JSONObject json, String...path) {
        if (json != null) {
            JSONObject temp = json;
            // For example, the path ("a", "b", "c") walks json.a and then a.b. It returns null as
            // soon as a key is missing, and otherwise returns b's "c".
            for (int i = 0; i < path.length - 1; ++i) {
                if (!temp.containsKey(path[i])) {
                    return null;
                }
                temp = temp.getJSONObject(path[i]);
            }

            if (temp.containsKey(path[path.length - 1])) {
                return temp.getJSONObject(path[path.length - 1]);
            }
        }

        return null;
    }

    @Nullable
    public static String getStringValue(@Nullable JSONObject json, String key) {
        if (json != null && json.containsKey(key)) {
            return json.getString(key);
        }
        return null;
    }

    public static String getStringByPath(JSONObject json, String... path) {
        if (json != null) {
            JSONObject temp = json;
            for (int i = 0; i < path.length - 1; i++) {
                if (!temp.containsKey(path[i])) {
                    return null;
                }
                temp = temp.getJSONObject(path[i]);
            }
            if (temp.containsKey(path[path.length - 1])) {
                return temp.getString(path[path.length - 1]);
            }
        }
        return null;
    }
}
