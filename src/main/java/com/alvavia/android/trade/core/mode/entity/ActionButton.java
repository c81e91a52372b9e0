/*
 * Gives a read-only view over an action button's JSON, in which each getter reads one key and
 * falls back to a default when the data or the key is missing.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ActionButton implements Serializable {

    private JSONObject data;

    public ActionButton(JSONObject jsonObject) {
        this.data = jsonObject;
    }

    public String getActionUrl() {
        if (data != null && data.containsKey("actionUrl")) {
            return data.getString("actionUrl");
        }

        return null;
    }

    /**
     * Defaults to true when the data or the "enable" value is missing. By contrast, highlight
     * defaults to false.
     */
    public boolean isEnable() {
        if (data != null && data.get("enable") != null) {
            // A present but null value takes the default below, as getBoolean returns
            // Boolean.
            return data.getBoolean("enable");
        } else {
            return true;
        }
    }

    /**
     * getBooleanValue gives false for a null value, so a key that is present but null also reads
     * as false.
     */
    public boolean getHighlight() {
        if (data != null && data.containsKey("highlight")) {
            return data.getBooleanValue("highlight");
        } else {
            return false;
        }
    }

    public String getText() {
        if (data != null && data.containsKey("text")) {
            return data.getString("text");
        }

        return null;
    }

    public String getTextColor() {
        if (data != null && data.containsKey("textColor")) {
            return data.getString("textColor");
        }

        return null;
    }
}
