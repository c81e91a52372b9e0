/*
 * Holds one entry row for the logged-in header, read once from JSON. It takes five strings with
 * empty-string defaults, plus tracking data built from the same object; only the tracking data can
 * be replaced afterwards.
 */
package com.zalnotra.android.account.component.header.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

public class EntryItem {
    private String key;

    private String title;

    private String titleExtend;

    private String value;

    private String linkUrl;

    private TrackInfo trackInfo;

    public EntryItem(JSONObject jsonObject) {
        key = CacheUtils2.optStringFromJson("key", "", jsonObject);
        title = CacheUtils2.optStringFromJson("title", "", jsonObject);
        titleExtend = CacheUtils2.optStringFromJson("titleExtend", "", jsonObject);
        value = CacheUtils2.optStringFromJson("value", "", jsonObject);
        linkUrl = CacheUtils2.optStringFromJson("linkUrl", "", jsonObject);
        // TrackInfo is built from the whole entry object rather than a nested field, so its keys
        // sit beside key, title and the other strings.
        trackInfo = new TrackInfo(jsonObject);
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleExtend() {
        return titleExtend;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public String getValue() {
        return value;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
