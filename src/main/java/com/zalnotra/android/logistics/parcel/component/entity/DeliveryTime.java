/*
 * Wraps a JSON object carrying a delivery time and its title as strings. Both getters return null
 * when the object is null or the key is absent.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DeliveryTime implements Serializable {
    private JSONObject data;

    public DeliveryTime(JSONObject json) {
        data = json;
    }

    public String getTime() {
        return data != null && data.containsKey("time") ? data.getString("time") : null;
    }

    public String getTitle() {
        return data != null && data.containsKey("title") ? data.getString("title") : null;
    }
}
