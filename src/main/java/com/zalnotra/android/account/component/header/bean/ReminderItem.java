/*
 * Holds a reminder line: a title, a link and tracking data, read from JSON with empty-string
 * defaults or built empty and filled by setters. LoginItem keeps one, built from its nested
 * "reminder" object.
 */
package com.zalnotra.android.account.component.header.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

public class ReminderItem {
    private String title;

    private String linkUrl;

    private TrackInfo trackInfo;

    /**
     * LoginItem uses this as its initial reminder, so all three fields are null until set.
     */
    public ReminderItem() {
    }

    public ReminderItem(JSONObject jsonObject) {
        title = CacheUtils2.optStringFromJson("title", "", jsonObject);
        linkUrl = CacheUtils2.optStringFromJson("linkUrl", "", jsonObject);
        trackInfo = new TrackInfo(jsonObject);
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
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
}
