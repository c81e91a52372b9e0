/*
 * Works on JSON parameter trees in two steps. resolveInPlace walks a tree and swaps each leaf
 * string starting with "@" for the Operator or LazScheduleExpression it parses to, leaving other
 * leaves as they are. resolve then copies a tree into new JSON, passing every leaf to
 * CalculContext.evaluate so those parsed objects are computed against the given URL, intent and
 * blacklist. Nulls and empty containers are left out of the copy.
 */
package com.zalnotra.android.compat.schedule.parser;

import android.content.Intent;

import androidx.appcompat.widget.d0;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.compat.schedule.parser.oper.Operator;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ParamResolver {

    /**
     * @param params      the original params, nullable
     * @param targetUrl   the target uri, nullable
     * @param intent      target launch intent, nullable
     * @return resolved params, nullable
     */
    public static JSONObject resolve(JSONObject params, List<String> blacklist, String targetUrl, Intent intent) {
        // One context serves the whole tree, so the parsed URI is cached across all leaves.
        CalculParams p = new CalculParams(targetUrl, blacklist, intent);
        CalculContext context = new CalculContext(p);
        return resolveObject(params, context);
    }

    private static JSONObject resolveObject(JSONObject params, CalculContext context) {
        int count = params == null ? 0 : params.size();
        // A null or empty object gives null, which makes the caller drop that key; an object whose
        // entries all resolve to null still gives an empty object. For example, {"a":{},"b":1}
        // resolves to {"b":1}.
        if (count <= 0) {
            return null;
        }
        JSONObject result = new JSONObject(count);
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        Object rsv;
        Object value;
        String key;
        for (Map.Entry<String, Object> entry : entries) {
            key = entry.getKey();
            value = entry.getValue();
            // Null keys and values are skipped rather than copied.
            if (null == value || null == key) {
                continue;
            }
            if (value instanceof JSONObject) {
                rsv = resolveObject((JSONObject) value, context);
            } else if (value instanceof JSONArray) {
                rsv = resolveArray(context, key, (JSONArray) value);
            } else {
                rsv = context.evaluate(value);
            }
            if (null != rsv) {
                result.put(key, rsv);
            }
        }
        return result;
    }

    private static JSONArray resolveArray(CalculContext context, String key, JSONArray value) {
        int count = value.size();
        // An empty array resolves to null and is omitted, as with empty objects; null items and
        // items resolving to null are dropped, so later items shift down.
        if (count <= 0) {
            return null;
        }
        JSONArray resultArray = new JSONArray(count);
        for (int i = 0; i < count; i++) {
            Object item = value.get(i);
            if (item == null) {
                continue;
            }
            Object rsv;
            if (item instanceof JSONObject) {
                rsv = resolveObject((JSONObject) item, context);
            } else if (item instanceof JSONArray) {
                String newKey = d0.a(key, i);
                rsv = resolveArray(context, newKey, (JSONArray) item);
            } else {
                rsv = context.evaluate(item);
            }
            if (null != rsv) {
                resultArray.add(rsv);
            }
        }
        return resultArray;
    }

    /**
     * @param params   the original params, nullable
     */
    public static void resolveInPlace(JSONObject params) {
        resolveObjectInPlace(params);
    }

    private static void resolveObjectInPlace(JSONObject params) {
        int count = params == null ? 0 : params.size();
        if (count <= 0) {
            return;
        }
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        Object value;
        String key;
        for (Map.Entry<String, Object> entry : entries) {
            key = entry.getKey();
            value = entry.getValue();
            if (null == value || null == key) {
                continue;
            }
            if (value instanceof JSONObject) {
                resolveObjectInPlace((JSONObject) value);
            } else if (value instanceof JSONArray) {
                resolveArrayInPlace((JSONArray) value, key);
            } else {
                resolveValueInPlace(params, key, value);
            }
        }
    }

    private static void resolveArrayInPlace(JSONArray array, String key) {
        int count = array.size();
        if (count <= 0) {
            return;
        }
        Object item;
        for (int i = 0; i < count; i++) {
            item = array.get(i);
            if (item == null) {
                continue;
            }
            if (item instanceof JSONObject) {
                resolveObjectInPlace((JSONObject) item);
            } else if (item instanceof JSONArray) {
                String newKey = d0.a(key, i);
                resolveArrayInPlace((JSONArray) item, newKey);
            } else {
                Object rsv = resolveValue(item);
                // resolveValue never returns null for a non-null item, so the slot always keeps a
                // value.
                array.set(i, rsv);
            }
        }
    }

    private static void resolveValueInPlace(JSONObject ob, String key, Object value) {
        Object resolvedValue = resolveValue(value);
        if (null == resolvedValue) {
            return;
        }
        // put only replaces the value of a key already in the map, so the entry set being iterated
        // keeps its size.
        ob.put(key, resolvedValue);
    }

    private static Object resolveValue(Object value) {
        String vt = value.toString();
        Object valueFromUrl = null;
        // Only values whose string form starts with "@" are parsed. Operator.parse is tried first,
        // then LazScheduleExpression.parse, and if both give null the string itself is returned.
        // Any other value comes back as the same object, not its string form, so numbers keep
        // their type.
        if (vt.startsWith("@")) {
            valueFromUrl = Operator.parse(vt);
            if (valueFromUrl == null) {
                valueFromUrl = LazScheduleExpression.parse(vt);
            }
            if (valueFromUrl == null) {
                valueFromUrl = vt;
            }
        }
        if (null == valueFromUrl) {
            valueFromUrl = value;
        }
        return valueFromUrl;
    }

}
