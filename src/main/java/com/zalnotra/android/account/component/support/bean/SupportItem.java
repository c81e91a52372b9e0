/*
 * Holds one support entry parsed from a fastjson object: a title, a value and a link URL read as
 * strings, a needLogin flag, and tracking info built from the same object. The parsing constructor
 * fills every field, while the no-arg constructor leaves the strings and trackInfo null and
 * needLogin false for callers to fill through the setters.
 */
package com.zalnotra.android.account.component.support.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.zalnotra.android.account.component.base.TrackInfo;

public class SupportItem {


    private String title;
    private String value;
    private String linkUrl;     //跳转h5
    private boolean needLogin;
    private TrackInfo trackInfo;          //原始埋点结构

    public SupportItem(JSONObject jsonObject){
        // Each string read passes an empty string as its default argument.
        this.title = CacheUtils2.optStringFromJson("title","", jsonObject);
        this.value = CacheUtils2.optStringFromJson("value","", jsonObject);
        this.linkUrl = CacheUtils2.optStringFromJson("linkUrl","", jsonObject);
        // needLogin ends up false when the key is absent or when reading or converting it throws;
        // a null Boolean from castToBoolean would also throw on unboxing inside the try and give
        // false.
        boolean needLogin;
        try {
            Object needLoginValue = jsonObject.get("needLogin");
            if (needLoginValue != null) {
                needLogin = TypeUtils.castToBoolean(needLoginValue);
            } else {
                needLogin = false;
            }
        } catch (Exception e) {
            needLogin = false;
        }
        this.needLogin = needLogin;
        // This runs outside the try, so any failure building TrackInfo propagates out of the
        // constructor.
        this.trackInfo = new TrackInfo(jsonObject);
    }

    public SupportItem(){

    }

    public final boolean isNeedLogin() {
        return needLogin;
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

    public String getValue() {
        return value;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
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
}
