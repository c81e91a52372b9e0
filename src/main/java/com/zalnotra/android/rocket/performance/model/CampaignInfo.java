/*
 * Mutable holder for one campaign's image URLs and type, filled through setters and read back
 * through matching getters with no validation or transformation.
 */
package com.zalnotra.android.rocket.performance.model;

public class CampaignInfo {
    private String bannerUrl;
    private String leftUrl;
    private String rightUrl;
    /**
     * Both URL arrays are stored and returned as the same references, so later changes to an array
     * show through this object.
     */
    private String[] middleLeftUrls;
    private String[] middleRightUrls;
    private String type;

    /**
     * Stays 0 until setServerTime is called, so getServerTime cannot tell an unset value from an
     * explicit 0.
     */
    private long serverTime = 0L;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public String[] getMiddleLeftUrls() {
        return middleLeftUrls;
    }

    public String[] getMiddleRightUrls() {
        return middleRightUrls;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getType() {
        return type;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public void setMiddleLeftUrls(String[] middleLeftUrls) {
        this.middleLeftUrls = middleLeftUrls;
    }

    public void setMiddleRightUrls(String[] middleRightUrls) {
        this.middleRightUrls = middleRightUrls;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
