/*
 * Holds the data for a live-stream card: a title, the host's name, follower count and avatar, a
 * like count with its icon, the room image, a viewer count with its eye icon, a live-signal icon,
 * and click and tracking values. Every value is a String, so counts and icon sizes arrive already
 * formatted and any parsing is left to the caller. Its tracking fields share names with public
 * fields of RecommendBaseComponent and hide them, so the getters here read this class's own
 * copies.
 */
package com.zalnotra.android.component.recommendation.been.component;

import com.alibaba.fastjson.JSONObject;

public class JustForYouLiveComponent extends RecommendBaseComponent {

    private String title;

    //主播信息
    private String anchorName;
    private String anchorFollowers;
    private String anchorIconUrl;
    //点赞信息
    private String anchorLikeCount;
    /**
     * The size is kept as text, and no parsing or unit check happens here.
     */
    private String likeIconSize;
    private String anchorLikeUrl;
    //直播间信息
    private String itemImg;
    /**
     * The viewer count is display text, like the other counts in this class.
     */
    private String peopleViewing;
    private String eyeIconUrl;
    private String liveSignalUrl;
    private String liveSignalSize;

    //上报&点击链接
    private String clickUrl;
    private String scm;
    private String clickTrackInfo;
    private String trackInfo;
    private String spm;
    private JSONObject trackingParam;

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

    /**
     * Stores the spm only in this class's field. Unlike the base version, it writes nothing into
     * originalJson, so getSpm returns exactly what was set here.
     */
    @Override
    public void setChameleonSpm(String spm) {
        this.spm = spm;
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
