/*
 * Requires a JSONObject, a String key and a non-null value. It clones the object and writes the
 * value into the clone with WriteMutableDataHandler.putNestedValue, so the input's top-level map
 * is not written to. Fewer than three arguments, wrong types or a null value give null, and so
 * does a thrown error after it is reported.
 */
package com.zalnotra.android.chameleon.expression;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.bridge.WriteMutableDataHandler;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Returns a copy of a JSON object with the given value written under the given key.
 */
public final class JsonObjectCopyExpr extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public final Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 3) return null;
        try {
            if (args[0] instanceof JSONObject && args[1] instanceof String && args[2] != null) {
                JSONObject jsonObject = (JSONObject) args[0];
                String key = ((String) args[1]);
                Object value = args[2];
                // The fastjson clone copies only the top-level map, so nested JSON objects are
                // still shared with the input.
                JSONObject copyData = (JSONObject) jsonObject.clone();
                WriteMutableDataHandler.putNestedValue(copyData, value, key);
                return copyData;
            }
        } catch (Throwable e) {
            DisplayTypeMonitor.commitDataParserException(e.toString());
        }
        return null;
    }
}
