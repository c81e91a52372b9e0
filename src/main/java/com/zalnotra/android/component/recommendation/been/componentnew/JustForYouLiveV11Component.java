/*
 * Holds the data for a live-stream card: anchor name, icons and counts, viewer numbers, icon
 * sizes, a click link and tracking values. Every field is private and reached only through a
 * getter and setter, with no checks or conversion. Numbers such as follower or like counts
 * therefore stay as strings, exactly as given, and unset fields read as null. The one break in the
 * naming pattern is spm, which has no setSpm and is written only through setChameleonSpm, an
 * override of a base-class method.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

/**
 * just for you liver_1.1
 */
public class JustForYouLiveV11Component extends RecommendBaseComponent {
    /**
     * Counts and sizes in this class are strings. Any parsing or formatting is left to whoever
     * displays them.
     */
    private String anchorFollowers; // 主播粉丝数量
    private String anchorIconUrl; // 主播图标
    private String anchorLikeCount; // 点赞数量
    private String anchorLikeUrl; // 点赞链接
    private String anchorName; //主播名字
    private String clickTrackInfo; // 点击track info
    private String clickUrl; //item 跳转链接
    private String eyeIconUrl; // 观看图标
    private String itemImg; //主播图标
    /**
     * Both icon sizes are free text. Their format is not checked here.
     */
    private String likeIconSize; //点赞图标大小
    private String liveSignalSize; //直播信号图标大小
    private String liveSignalUrl; //直播信号图标url
    private String peopleViewing; //正在观看直播人数
    private String scm;// SCM
    private String title; //主播信息
    private String trackInfo; // 曝光track info
    /**
     * Held as a fastjson JSONObject and returned by reference. A caller that adds keys to the
     * returned object changes the one stored in this component.
     */
    private JSONObject trackingParam; // track的信息，跳转时带上

    /**
     * 用于Chameleon
     */
    private String spm;

    public String getAnchorFollowers() {
        return anchorFollowers;
    }

    public String getAnchorIconUrl() {
        return anchorIconUrl;
    }

    public String getAnchorLikeCount() {
        return anchorLikeCount;
    }

    public String getAnchorLikeUrl() {
        return anchorLikeUrl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getClickTrackInfo() {
        return clickTrackInfo;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEyeIconUrl() {
        return eyeIconUrl;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getLikeIconSize() {
        return likeIconSize;
    }

    public String getLiveSignalSize() {
        return liveSignalSize;
    }

    public String getLiveSignalUrl() {
        return liveSignalUrl;
    }

    public String getPeopleViewing() {
        return peopleViewing;
    }

    public String getScm() {
        return scm;
    }
    /**
     * Returns null until setChameleonSpm has been called.
     */
    public String getSpm() {
        return spm;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public JSONObject getTrackingParam() {
        return trackingParam;
    }


    public void setAnchorFollowers(String anchorFollowers) {
        this.anchorFollowers = anchorFollowers;
    }

    public void setAnchorIconUrl(String anchorIconUrl) {
        this.anchorIconUrl = anchorIconUrl;
    }

    public void setAnchorLikeCount(String anchorLikeCount) {
        this.anchorLikeCount = anchorLikeCount;
    }

    public void setAnchorLikeUrl(String anchorLikeUrl) {
        this.anchorLikeUrl = anchorLikeUrl;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setClickTrackInfo(String clickTrackInfo) {
        this.clickTrackInfo = clickTrackInfo;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setEyeIconUrl(String eyeIconUrl) {
        this.eyeIconUrl = eyeIconUrl;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setLikeIconSize(String likeIconSize) {
        this.likeIconSize = likeIconSize;
    }

    public void setLiveSignalSize(String liveSignalSize) {
        this.liveSignalSize = liveSignalSize;
    }

    public void setLiveSignalUrl(String liveSignalUrl) {
        this.liveSignalUrl = liveSignalUrl;
    }

    public void setPeopleViewing(String peopleViewing) {
        this.peopleViewing = peopleViewing;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    /**
     * Because this overrides the base-class setter, code holding the component as its base type
     * stores the value here, and getSpm reads it back. A later call replaces the earlier value.
     */
    @Override
    public void setChameleonSpm(String spm) {
        this.spm = spm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setTrackingParam(JSONObject trackingParam) {
        this.trackingParam = trackingParam;
    }
}
