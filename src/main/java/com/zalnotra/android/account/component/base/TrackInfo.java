/*
 * Mutable name/trackInfo pair used as tracking data, created empty, read from JSON, or preset for
 * the login button.
 */
package com.zalnotra.android.account.component.base;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;

public class TrackInfo {
    private String name;
    private String trackInfo;

    public TrackInfo() {
    }

    /**
     * The flag is ignored; any value gives the fixed "loginBtn" pair.
     */
    public TrackInfo(int flag) {
        name = "loginBtn";
        trackInfo = "loginBtn";
    }

    /**
     * Reads the "name" and "trackInfo" keys, passing an empty string as the default for each.
     */
    public TrackInfo(JSONObject json) {
        name = CacheUtils2.optStringFromJson("name", "" , json);
        trackInfo = CacheUtils2.optStringFromJson("trackInfo", "", json);
    }

    public String getName() {
        return name;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

}
