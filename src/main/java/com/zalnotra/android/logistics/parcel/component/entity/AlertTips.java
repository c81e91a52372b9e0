/*
 * Wraps a JSON object holding an icon and text. Either getter returns null when the object is null
 * or lacks the key, so callers must check the result before use.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AlertTips implements Serializable {
    private JSONObject data;

    public AlertTips(JSONObject json) {
        data = json;
    }

    public String getIcon() {
        return data != null && data.containsKey("icon") ? data.getString("icon") : null;
    }

    public String getText() {
        return data != null && data.containsKey("text") ? data.getString("text") : null;
    }
}
