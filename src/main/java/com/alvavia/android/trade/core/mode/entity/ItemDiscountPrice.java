/*
 * Null-safe view of an item's discount price and label text, reading "price" and "text" straight
 * from the wrapped JSON.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ItemDiscountPrice implements Serializable {

    private JSONObject data;

    public ItemDiscountPrice(JSONObject jsonObject) {
        this.data = jsonObject;
    }

    /**
     * There is no containsKey check here, so a missing key still yields null through getString.
     */
    public String getPrice() {
        if (data != null) {
            return data.getString("price");
        }
        return null;
    }

    public String getText() {
        if (data != null) {
            return data.getString("text");
        }
        return null;
    }


}
