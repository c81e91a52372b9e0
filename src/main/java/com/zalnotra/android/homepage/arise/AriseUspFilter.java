/*
 * For the "userUSP" module, wraps data.item.usp in a new object under data.usp, as its "items".
 * For example, item.usp = [a, b] gives usp = {items: [a, b]}. Other modules, and ones missing data
 * or item, pass through unchanged.
 */
package com.zalnotra.android.homepage.arise;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class AriseUspFilter implements AriseComponentProcessor {

    @Override
    public AriseComponent process(AriseComponent comp) {
        if (comp == null) {
            return null;
        }

        if (!("userUSP".equals(comp.getModuleId()))) {
            return comp;
        }

        JSONObject data = comp.getData();
        if (data == null) {
            return comp;
        }

        JSONObject itemObject = data.getJSONObject("item");
        if (itemObject == null) {
            return  comp;
        }

        JSONArray uspList = itemObject.getJSONArray("usp");
        JSONObject dataNew = new JSONObject();
        dataNew.put("items", uspList);
        data.put("usp", dataNew);

        return comp;
    }
}
