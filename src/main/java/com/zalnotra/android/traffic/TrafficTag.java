/*
 * Mutable record of one launch's traffic attribution. Its toString gives the caret-joined form
 * that TrafficTracker publishes as a global analytics property.
 */
package com.zalnotra.android.traffic;

import android.text.TextUtils;

public class TrafficTag {
    public String mktTid;
    public String id;
    public String launchType;
    public String appRefer;
    public String url;

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setAppRefer(String appRefer) {
        this.appRefer = appRefer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setMktID(String mktTid) {
        this.mktTid = mktTid;
    }

    @Override
    public final String toString() {
        // url is left out. Each null or empty field prints NULL, so mktTid "m", launchType "link"
        // and the rest empty give m^NULL^NULL^link.
        return String.format("%s^%s^%s^%s",
        TextUtils.isEmpty(mktTid) ? "NULL" : mktTid,
        TextUtils.isEmpty(id) ? "NULL" : id,
        TextUtils.isEmpty(appRefer) ? "NULL" : appRefer,
        TextUtils.isEmpty(launchType) ? "NULL" : launchType);
    }

    public TrafficTag() {
        // Fields start as empty strings rather than null.
        mktTid = id = appRefer = launchType = url = "";
    }

    /**
     * Shared, publicly mutable instance that TrafficTracker uses until its first successful track.
     * Its string form is NULL^NULL^NULL^NULL.
     */
    public static TrafficTag defaultTag = new TrafficTag();
}
