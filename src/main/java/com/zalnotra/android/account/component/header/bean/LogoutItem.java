/*
 * Holds what is shown to a logged-out user: a background image, title, subtitle and button text,
 * plus tracking data. The JSON constructor reads the four strings with empty-string defaults and
 * builds TrackInfo from the same object. The empty constructor and the setters let code build or
 * change one directly.
 */
package com.zalnotra.android.account.component.header.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

public class LogoutItem {
    private String backgroundImg;

    private String title;

    private String subtitle;

    private String btnText;

    private TrackInfo trackInfo;

    /**
     * Leaves every field null; getters return null until the matching setter runs.
     */
    public LogoutItem() {
    }

    public LogoutItem(JSONObject jsonObject) {
        title = CacheUtils2.optStringFromJson("title", "", jsonObject);
        subtitle = CacheUtils2.optStringFromJson("subtitle", "", jsonObject);
        btnText = CacheUtils2.optStringFromJson("btnText", "", jsonObject);
        backgroundImg = CacheUtils2.optStringFromJson("backgroundImg", "", jsonObject);
        trackInfo = new TrackInfo(jsonObject);
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
