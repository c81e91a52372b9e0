package com.zalnotra.android.component.recommendation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the item lists (cards, tabs, tab configs) of a recommendation answer. */
public class RecommendDataParser {

    /**
     * The objects of the array, each tagged with the tab it belongs to ("jfyTabName", when given)
     * and the request's trace id ("traceId", when given). Entries that are not objects are skipped;
     * a null array gives an empty list.
     */
    public static List<JSONObject> buildRecommendItems(JSONArray array, String tabName, String traceId) {
        // A new list on every call, empty when the array is null or holds no objects.
        List<JSONObject> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.size(); i++) {
            Object entry = array.get(i);
            if (!(entry instanceof JSONObject)) {
                continue;
            }
            // The items are the array's own objects changed in place, so the tags also appear in
            // the caller's array.
            JSONObject item = (JSONObject) entry;
            // An empty tab name adds no tag. An empty trace id is still written, because only a
            // null one is skipped.
            if (tabName != null && !tabName.isEmpty()) {
                item.put("jfyTabName", tabName);
            }
            if (traceId != null) {
                item.put("traceId", traceId);
            }
            items.add(item);
        }
        return items;
    }
}
