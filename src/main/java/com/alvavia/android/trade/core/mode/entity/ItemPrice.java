/*
 * Null-safe view of an item's price JSON, in which each getter returns one string key, or null
 * when the data or the key is missing.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ItemPrice implements Serializable {

    private JSONObject data;

    public ItemPrice(JSONObject jsonObject) {
        this.data = jsonObject;
    }

    /**
     * Reads "price", which is separate from currentPrice and originPrice. All three are returned
     * as raw strings, with no formatting or number parsing.
     */
    public String getPriceValue() {
        if (data != null && data.containsKey("price")) {
            return data.getString("price");
        } else {
            return null;
        }
    }

    public String getCurrentPrice() {
        if (data != null && data.containsKey("currentPrice")) {
            return data.getString("currentPrice");
        } else {
            return null;
        }
    }

    public String getCurrentPriceColor() {
        if (data != null && data.containsKey("currentPriceColor")) {
            return data.getString("currentPriceColor");
        } else {
            return null;
        }
    }

    public String getOriginPrice() {
        if (data != null && data.containsKey("originPrice")) {
            return data.getString("originPrice");
        } else {
            return null;
        }
    }

    /**
     * Returned as the JSON string; nothing here derives it from the other prices.
     */
    public String getPromotionRatio() {
        if (data != null && data.containsKey("promotionRatio")) {
            return data.getString("promotionRatio");
        } else {
            return null;
        }
    }
}
