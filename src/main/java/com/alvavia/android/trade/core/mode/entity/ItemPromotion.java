/*
 * Promotion badge that keeps its own reference to the JSON passed to BaseBadge and adds icon,
 * text, text colour and border reads.
 */
package com.alvavia.android.trade.core.mode.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ItemPromotion extends BaseBadge {

    /**
     * The same object as the inherited baseData.
     */
    private JSONObject data;

    public ItemPromotion(JSONObject item) {
        super(item);
        this.data = item;
    }

    public String getIcon() {
        if (data != null && data.containsKey("icon")) {
            return data.getString("icon");
        } else {
            return null;
        }
    }

    public String getText() {
        if (data != null && data.containsKey("text")) {
            return data.getString("text");
        } else {
            return null;
        }
    }

    public String getTextColor() {
        if (data != null && data.containsKey("textColor")) {
            return data.getString("textColor");
        } else {
            return null;
        }
    }

    /**
     * False when the key is missing or its value is null. getBoolean returns a Boolean, so the
     * null check keeps unboxing from throwing.
     */
    public boolean hasBorder() {
        if (data != null && data.containsKey("hasBorder")) {
            Boolean flag = data.getBoolean("hasBorder");
            return flag != null && flag;
        }
        return false;
    }

    /**
     * True for null data, or when both icon and text are empty or missing; either one alone makes
     * the promotion non-empty.
     */
    public boolean isEmpty() {
        if (data == null) {
            return true;
        }

        return TextUtils.isEmpty(getIcon())
                && TextUtils.isEmpty(getText());
    }
}
