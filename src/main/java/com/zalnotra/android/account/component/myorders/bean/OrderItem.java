/*
 * Maps one order entry JSON object to a title, value, link URL and TrackInfo, with missing strings
 * becoming "". The no-argument constructor and the setters let callers fill it by hand.
 */
package com.zalnotra.android.account.component.myorders.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

public class OrderItem {
    private String linkUrl;
    private String title;
    private TrackInfo trackInfo;
    private String value;

    /**
     * TrackInfo is built from the item object itself, so its tracking keys sit beside title, value
     * and linkUrl.
     */
    public OrderItem(JSONObject itemJson) {
        this.title = CacheUtils2.optStringFromJson("title", "", itemJson);
        this.value = CacheUtils2.optStringFromJson("value", "", itemJson);
        this.linkUrl = CacheUtils2.optStringFromJson("linkUrl", "", itemJson);
        this.trackInfo = new TrackInfo(itemJson);
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public TrackInfo getTrackInfo() {
        return this.trackInfo;
    }

    public String getValue() {
        return this.value;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves every field null, unlike the JSON constructor, which defaults strings to "".
     */
    public OrderItem() {
    }
}
