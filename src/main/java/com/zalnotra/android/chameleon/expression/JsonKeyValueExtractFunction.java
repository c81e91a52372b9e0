/*
 * Flattens a JSON object into a JSONArray according to a mode string. "key" collects the keys,
 * "value" collects the values, and "valueArray" collects values while splicing array values in
 * element by element. Keys are visited in the object's key-set order. The result is null when
 * arguments are missing or of the wrong type, when the object has no keys, or after an exception
 * is reported to the monitor.
 */
package com.zalnotra.android.chameleon.expression;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Set;

public final class JsonKeyValueExtractFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        if (objArr != null) {
            // The first argument must be the mode String and the second a fastjson JSONObject;
            // anything else falls through to null.
            if (objArr.length >= 2 && (objArr[0] instanceof String)) {
                if (objArr[1] instanceof JSONObject) {
                    try {
                        String mode = (String) objArr[0];
                        JSONObject json = (JSONObject) objArr[1];
                        Set<String> keySet = json.keySet();
                        if (!CollectionUtils2.isEmpty(keySet)) {
                            JSONArray result = new JSONArray();
                            for (String key : keySet) {
                                Object item = key;
                                // In "key" mode, item stays the key. An unknown mode skips every
                                // key, so it returns an empty array rather than null.
                                if (!TextUtils.equals(mode, "key")) {
                                    if (TextUtils.equals(mode, "value")) {
                                        // Null values are added as they are in this mode, unlike
                                        // in "valueArray".
                                        item = json.get(item);
                                    } else if (TextUtils.equals(mode, "valueArray")) {
                                        // "valueArray" drops nulls, merges arrays element by
                                        // element, adds strings and objects whole, and skips
                                        // numbers, booleans and other types. For example,
                                        // {a:[1,2], b:"x", c:3} gives [1,2,"x"].
                                        if (json.get(item) == null) {
                                            continue;
                                        }
                                        if (json.get(item) instanceof JSONArray) {
                                            result.addAll(json.getJSONArray(key));
                                            continue;
                                        } else {
                                            if (json.get(item) instanceof String) {
                                                item = json.get(item);
                                            } else if (json.get(item) instanceof JSONObject) {
                                                item = json.get(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                                result.add(item);
                            }
                            return result;
                        }
                    } catch (Throwable th) {
                        DisplayTypeMonitor.commitDataParserException(th.toString());
                    }
                }
            }
        }
        return null;
    }
}
