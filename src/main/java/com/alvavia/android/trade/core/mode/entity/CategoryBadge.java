/*
 * Badge variant that adds background icon, text and text colour reads on top of BaseBadge, using
 * the inherited baseData.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

public class CategoryBadge extends BaseBadge {
    public CategoryBadge(JSONObject badge) {
        super(badge);
    }

    public String getBgIcon() {
        if (baseData != null && baseData.containsKey("bgIcon")) {
            return baseData.getString("bgIcon");
        } else {
            return null;
        }
    }

    /**
     * Reads the "text" key, the same key that BaseTip and ItemPromotion expose as text.
     */
    public String getIconText() {
        if (baseData != null && baseData.containsKey("text")) {
            return baseData.getString("text");
        } else {
            return null;
        }
    }

    public String getTextColor() {
        if (baseData != null && baseData.containsKey("textColor")) {
            return baseData.getString("textColor");
        } else {
            return null;
        }
    }
}
