/*
 * Read-only view over shipment JSON with a status, text and link, returning null for any missing
 * string.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ShippedInfo implements Serializable {
    private JSONObject data;

    public ShippedInfo(JSONObject json) {
        data = json;
    }

    public String getStatus() {
        return data != null && data.containsKey("status") ? data.getString("status") : null;
    }

    public String getLink() {
        return data != null && data.containsKey("link") ? data.getString("link") : null;
    }

    public boolean isNotFill() {
        // getBooleanValue yields a primitive, so the flag is false both when the key is absent and
        // when its value is null.
        return data != null && data.containsKey("notFill") ? data.getBooleanValue("notFill") : false;
    }

    public String getText() {
        return data != null && data.containsKey("text") ? data.getString("text") : null;
    }
}
