/*
 * Read-only view over a button's JSON object. Each getter handles a null object or a missing key
 * by returning a default instead of failing.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ActionButton implements Serializable {
    private JSONObject data;

    public ActionButton(JSONObject json) {
        data = json;
    }

    public String getActionUrl() {
        return data != null && data.containsKey("actionUrl") ? data.getString("actionUrl") : null;
    }

    public String getText() {
        return data != null && data.containsKey("text") ? data.getString("text") : null;
    }

    public String getTextColor() {
        return data != null && data.containsKey("textColor") ? data.getString("textColor") : null;
    }

    public boolean isEnable() {
        // The string getters default to null, but this one defaults to true. Only an enable key
        // that is present and reads false turns the button off.
        return data == null || !data.containsKey("enable") || data.getBoolean("enable");
    }
}
