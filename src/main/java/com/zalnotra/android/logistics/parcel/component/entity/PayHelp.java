/*
 * Read-only view over a help entry's JSON object, which has an icon, text and link. Each getter
 * returns null if the object is null or lacks that key.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PayHelp implements Serializable {
    private JSONObject data;

    public PayHelp(JSONObject json) {
        data = json;
    }

    public String getActionUrl() {
        return data != null && data.containsKey("actionUrl") ? data.getString("actionUrl") : null;
    }

    public String getIcon() {
        return data != null && data.containsKey("icon") ? data.getString("icon") : null;
    }

    public String getText() {
        return data != null && data.containsKey("text") ? data.getString("text") : null;
    }
}
