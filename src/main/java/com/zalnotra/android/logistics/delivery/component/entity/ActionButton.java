/*
 * Wraps a JSON object and reads its icon, text and url entries as strings on each call, so nothing
 * is parsed until a getter runs.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ActionButton implements Serializable {
    /**
     * May be null; every getter then returns null instead of throwing.
     */
    private JSONObject data;

    public ActionButton(JSONObject data) {
        this.data = data;
    }

    /**
     * icon
     * @return icon
     */
    public String getIcon() {
        return data != null && data.containsKey("icon") ? data.getString("icon") : null;
    }

    /**
     * text
     * @return text
     */
    public String getText() {
        return data != null && data.containsKey("text") ? data.getString("text") : null;
    }

    /**
     * url
     * @return url
     */
    public String getUrl() {
        return data != null && data.containsKey("url") ? data.getString("url") : null;
    }
}
