/*
 * Turns the purchase module's JSON text into PurchaseParams. The text is parsed first, then the
 * "extraParams" object is copied with its values as strings, and finally the item and sku ids are
 * read. Text that fails to parse, or parses to no object, gives null.
 */
package com.zalnotra.android.sku.arise.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.sku.arise.log.SkuLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the purchase module's JSON argument: "itemId", "skuId" and the object "extraParams"
 * (values as strings). Null when the text is not a JSON object.
 */
public final class PurchaseParamsParser {

    private PurchaseParamsParser() {
    }

    public static PurchaseParams parse(Context context, String params) {
        JSONObject json;
        try {
            json = JSON.parseObject(params);
        } catch (Exception e) {
            SkuLog.log("purchase params not parsed: " + e.getMessage());
            return null;
        }
        // A null parse result is treated the same as a parse failure.
        if (json == null) {
            return null;
        }
        Map<String, String> extraParams = null;
        JSONObject extra = json.getJSONObject("extraParams");
        if (extra != null) {
            extraParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                // String.valueOf turns a number 3 into "3"; a null value stays null rather than
                // becoming the text "null".
                extraParams.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        // A missing "itemId" or "skuId" key gives a null field; isInvalid rejects only a missing
        // item id.
        return new PurchaseParams(json.getString("itemId"), json.getString("skuId"), extraParams);
    }
}
