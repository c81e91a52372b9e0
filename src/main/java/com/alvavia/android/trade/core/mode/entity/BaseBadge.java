/*
 * Base wrapper for a badge's JSON, with null-safe reads of its type, its monopoly value or any
 * string key. The constants list the badge type names, and subclasses read their own keys from the
 * shared baseData.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseBadge implements Serializable {

    public static final String BADGE_TYPE_CATEGORY = "bgIconText";
    public static final String BADGE_TYPE_ICON_TEXT = "iconText";
    public static final String BADGE_TYPE_ICON_VO = "iconVO";
    public static final String BADGE_TYPE_IMAGE = "image";

    /**
     * Package-private, so subclasses in this package such as CategoryBadge read it directly.
     */
    JSONObject baseData;

    public BaseBadge(JSONObject badge) {
        baseData = badge;
    }

    public String getType() {
        return baseData == null ? null : baseData.getString("type");
    }

    public String getString(String key) {
        return baseData == null ? null : baseData.getString(key);
    }

    public String getMonopoly() {
        return baseData == null ? null : baseData.getString("monopoly");
    }

}
