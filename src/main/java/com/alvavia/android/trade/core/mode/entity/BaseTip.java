/*
 * Null-safe view of a tip's JSON that exposes only its text and textColor strings; a null tip
 * makes both getters return null.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseTip implements Serializable {

    JSONObject baseData;

    public BaseTip(JSONObject tip) {
        baseData = tip;
    }

    public String getText() {
        return baseData == null ? null : baseData.getString("text");
    }

    public String getTextColor() {
        return baseData == null ? null : baseData.getString("textColor");
    }
}
