/*
 * Template expression function that flattens a JSON object of items into a list, tags each item
 * with its own map key under "key", and sorts the list by an integer field. The comparator reads
 * the instance fields sortKey and descending, which each call sets before sorting.
 */
package com.zalnotra.android.dinamic.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class SortByFieldParser extends a_2 {
    private String sortKey = null;

    private boolean descending = false;

    /**
     * Missing fields count as 0; ties keep their earlier order because Collections.sort is stable.
     */
    private Comparator comparator = new Comparator() {
        @Override
        public final int compare(Object a, Object b) {
            JSONObject item1 = (JSONObject) a;
            JSONObject item2 = (JSONObject) b;

            String sort = sortKey;
            int val1 = 0, val2 = 0;
            if (item1.containsKey(sort)) {
                val1 = item1.getIntValue(sort);
            }
            if (item2.containsKey(sort)) {
                val2 = item2.getIntValue(sort);
            }
            return descending ? val2 - val1 : val1 - val2;
        }
    };

    @Override
    public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            return null;
        }

        // A first argument that is not a JSONObject yields an empty list.
        JSONObject linkListData = args[0] instanceof JSONObject ? (JSONObject)args[0] : null;
        if (args[1] instanceof String) {
            sortKey = (String)args[1];
        }
        descending = false;
        if (args.length > 2) {
            // Any third argument whose text is not "0" turns on descending, e.g. 1 or "true";
            // otherwise descending stays false for this call.
            if (!"0".equals("" + args[2])) {
                descending = true;
            }
        }

        List<JSONObject> list = new ArrayList<>();
        if (linkListData != null) {
            // Example: {"a":{"n":3},"b":{"n":1},"c":"x"} with key n gives
            // [{"n":1,"key":"b"},{"n":3,"key":"a"}]; "c" is skipped since it is not an object.
            for (Map.Entry<String, Object> e : linkListData.entrySet()) {
                String key = e.getKey();
                Object obj = linkListData.get(key);
                if (obj instanceof JSONObject) {
                    JSONObject itemJson = (JSONObject) obj;
                    // This writes into the caller's item object itself.
                    itemJson.put("key", key);
                    list.add(itemJson);
                }
            }
        }

        // With an empty key the list stays in the map's iteration order.
        if (!TextUtils.isEmpty(sortKey)) {
            Collections.sort(list, comparator);
        }

        return JSON.toJSON(list);
    }
}
