/*
 * Read-only view over one SKU's JSON object, exposing brand, feature, SKU id and SKU text as
 * strings. Every getter returns null when the object is null or lacks the key, and fastjson's
 * getString turns a non-string value, such as a numeric id, into its text.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ItemSku implements Serializable {

    private JSONObject data;

    public ItemSku(JSONObject json) {
        data = json;
    }

    public String getBrandId() {
        return data != null && data.containsKey("brandId") ? data.getString("brandId") : null;
    }

    public String getFeatureText() {
        return data != null && data.containsKey("featureText") ? data.getString("featureText") : null;
    }

    public String getSkuId() {
        return data != null && data.containsKey("skuId") ? data.getString("skuId") : null;
    }

    public String getSkuText() {
        return data != null && data.containsKey("skuText") ? data.getString("skuText") : null;
    }
}
