/*
 * Walks a path of dot- or bracket-separated parts through nested JSONObject, JSONArray and
 * JSON-text string values. It returns the value at the end, or null as soon as a step cannot be
 * followed. Example: data {"a":[{"b":1}]} with path "a[0].b" gives 1.
 */
package com.zalnotra.android.ug.ultron.expr;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.StringTokenizer;

public final class ExpressionPath {

    @Nullable
    public static Object resolvePath(Object data, String expr) {
        if (data == null || expr == null) {
            return null;
        }

        // Spaces, dots and brackets are all separators and are dropped. So "a.b[0]", "a b 0" and
        // "a[b].0" all split into the same tokens a, b, 0.
        StringTokenizer st = new StringTokenizer(expr, " .[]", false);

        while (st.hasMoreTokens()) {
            String t = st.nextToken();

            if (data == null || t == null) {
                return null;
            }

            // A string is parsed as JSON only when it contains the current token and starts with
            // {" or [". Any other string falls through to the last branch and yields null.
            if (data instanceof String) {
                String tmp = (String) data;
                if (tmp.contains(t)) {
                    if (tmp.startsWith("{\"")) {
                        data = JSON.parseObject(tmp);
                    } else if (tmp.startsWith("[\"")) {
                        data = JSON.parseArray(tmp);
                    }
                }
            }

            if (data instanceof JSONObject) {
                data = ((JSONObject) data).get(t);
            } else if (data instanceof JSONArray) {
                JSONArray ar = (JSONArray) data;
                try {
                    // Non-numeric tokens and out-of-range indexes throw here and are turned into
                    // null.
                    data = ar.get(Integer.parseInt(t));
                } catch (Exception e) {
                    data = null;
                }
            } else {
                data = null;
            }
        }

        return data;
    }
}
