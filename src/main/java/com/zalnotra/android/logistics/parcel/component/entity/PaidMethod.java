/*
 * Wraps a JSON object holding a payment method and its display label. Each getter returns null
 * when the object is null or the key is missing.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PaidMethod implements Serializable {
    private JSONObject data;

    public PaidMethod(JSONObject json) {
        data = json;
    }

    public String getLabel() {
        return data != null && data.containsKey("label") ? data.getString("label") : null;
    }

    public String getMethod() {
        return data != null && data.containsKey("method") ? data.getString("method") : null;
    }
}
