/*
 * Describes one saved-fee entry of the payment total, read on demand from its JSON. Each getter
 * falls back to null, false or 0 when the object or key is missing. The constants name the
 * expected values of the trend and type fields. TotalPayment.getSavedFeeList builds one instance
 * per array element.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SavedFee implements Serializable {
    /**
     * Expected values of getTrend; the getter returns the raw string, so any other value passes
     * through unchanged.
     */
    public static final String TREND_UP = "up";
    public static final String TREND_DOWN = "down";
    /**
     * Expected values of getType; a missing "type" key yields 0, which equals SAVED_TYPE_VOUCHER.
     */
    public static final int SAVED_TYPE_VOUCHER = 0;
    public static final int SAVED_TYPE_SHIPPING = 1;

    private JSONObject data;

    public SavedFee(JSONObject data) {
        this.data = data;
    }

    public boolean getHighlight() {
        if (data != null && data.containsKey("highlight"))
            return data.getBooleanValue("highlight");
        return false;
    }

    public String getLink() {
        if (data != null && data.containsKey("link"))
            return data.getString("link");
        return null;
    }

    public String getOrigin() {
        if (data != null && data.containsKey("origin"))
            return data.getString("origin");
        return null;
    }

    public String getTextColor() {
        if (data != null && data.containsKey("textColor"))
            return data.getString("textColor");
        return null;
    }

    public String getTitle() {
        if (data != null && data.containsKey("title"))
            return data.getString("title");
        return null;
    }

    public String getTrend(){
        if (data != null && data.containsKey("trend"))
            return data.getString("trend");
        return null;
    }

    public int getType(){
        if (data != null && data.containsKey("type"))
            return data.getIntValue("type");
        return 0;
    }

    /**
     * Returned as the raw string; no number parsing happens here.
     */
    public String getValue(){
        if (data != null && data.containsKey("value"))
            return data.getString("value");
        return null;
    }

    public boolean showRedDot(){
        if (data != null && data.containsKey("showRedDot"))
            return data.getBooleanValue("showRedDot");
        return false;
    }
}
