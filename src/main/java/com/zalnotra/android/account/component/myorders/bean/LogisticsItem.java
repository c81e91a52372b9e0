/*
 * Holds one display entry of an order's logistics card, built from a JSON object in which every
 * string field defaults to "" when its key is missing. The type field selects behaviour: for the
 * "unpaid" type the constructor turns supplement into an absolute expiry time in milliseconds,
 * which getExpirationTime returns, and other types leave it at 0. Getters expose all parsed
 * values, and setters can change only a few of them afterwards.
 */
package com.zalnotra.android.account.component.myorders.bean;

import android.taobao.windvane.cache.CacheUtils2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.compat.time.LazTimeUtil;

import java.io.Serializable;

public class LogisticsItem implements Serializable {
    /**
     * Values compared against type; of these, only TYPE_UNPAID changes how the constructor parses
     * the item.
     */
    public static final String TYPE_LOGISTICS = "logistics";
    public static final String TYPE_REVIEW = "review";
    public static final String TYPE_UNPAID = "unpaid";
    @Deprecated
    private String actionUrl;
    private String backgroundColor;
    private String backgroundImage;
    private String description;
    /**
     * Epoch milliseconds at which an unpaid item expires; 0 for any other type.
     */
    private long expirationTime;
    private String eventTime;
    private String icon;
    private String iconUrl;
    private String interestsIcon;
    private String key;
    private String linkText;
    private String linkUrl;
    private String subTitle;
    private String supplement;
    private String title;
    private TrackInfo trackInfo;
    private String tradeOrderId;
    private String type;

    public LogisticsItem(JSONObject itemJson) {
        this.key = CacheUtils2.optStringFromJson("key", "", itemJson);
        this.type = CacheUtils2.optStringFromJson("type", "", itemJson);
        this.title = CacheUtils2.optStringFromJson("title", "", itemJson);
        // The JSON key is "subtitle" in lower case, unlike the field name.
        this.subTitle = CacheUtils2.optStringFromJson("subtitle", "", itemJson);
        this.iconUrl = CacheUtils2.optStringFromJson("iconUrl", "", itemJson);
        this.backgroundColor = CacheUtils2.optStringFromJson("backgroundColor", "", itemJson);
        this.icon = CacheUtils2.optStringFromJson("icon", "", itemJson);
        this.linkUrl = CacheUtils2.optStringFromJson("linkUrl", "", itemJson);
        this.description = CacheUtils2.optStringFromJson("description", "", itemJson);
        this.supplement = CacheUtils2.optStringFromJson("supplement", "", itemJson);
        this.linkText = CacheUtils2.optStringFromJson("linkText", "", itemJson);
        this.actionUrl = CacheUtils2.optStringFromJson("actionUrl", "", itemJson);
        this.eventTime = CacheUtils2.optStringFromJson("eventTime", "", itemJson);
        this.backgroundImage = CacheUtils2.optStringFromJson("backgroundImage", "", itemJson);
        this.tradeOrderId = CacheUtils2.optStringFromJson("tradeOrderId", "", itemJson);
        this.interestsIcon = CacheUtils2.optStringFromJson("interestsIcon", "", itemJson);
        // Tracking data is read from the item object itself, not from a nested object.
        this.trackInfo = new TrackInfo(itemJson);
        // The type check runs after every string field is read, because it depends on supplement.
        if (TextUtils.equals(this.type, TYPE_UNPAID)) {
            int timeFlag = LazTimeUtil.DEFAULT_FLAG;
            // supplement is read as a count of seconds from now: for example "900" gives 900 *
            // 1000 = 900000 ms added to the current time. For unpaid items it must hold a decimal
            // integer, since Long.parseLong throws NumberFormatException otherwise and the
            // exception leaves the constructor.
            this.expirationTime = (Long.parseLong(this.supplement) * 1000) + System.currentTimeMillis();
        }
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    /**
     * Fixed when the item is parsed, so the time remaining is this value minus the current time.
     */
    public long getExpirationTime() {
        return this.expirationTime;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getInterestsIcon() {
        return this.interestsIcon;
    }

    public String getKey() {
        return this.key;
    }

    public String getLinkText() {
        return this.linkText;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getSupplement() {
        return this.supplement;
    }

    public String getTitle() {
        return this.title;
    }

    public TrackInfo getTrackInfo() {
        return this.trackInfo;
    }

    public String getTradeOrderId() {
        return this.tradeOrderId;
    }

    public String getType() {
        return this.type;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
