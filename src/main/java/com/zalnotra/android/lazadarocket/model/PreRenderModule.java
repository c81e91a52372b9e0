/*
 * Mutable data holder for a pre-render module: a name, a type, a server time and several URL
 * fields, two of them string arrays, each with a plain getter and setter.
 */
package com.zalnotra.android.lazadarocket.model;

public class PreRenderModule {
    private String bannerUrl;
    private String leftUrl;
    private String[] middleLeftUrls;
    private String[] middleRightUrls;
    private String moduleName;
    private String rightUrl;
    private long serverTime = 0;
    private String type;

    public PreRenderModule() {
        // rightUrl is the only string field given a non-null starting value; the other strings and
        // both arrays start null.
        this.rightUrl = new String();
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public String getLeftUrl() {
        return this.leftUrl;
    }

    public String[] getMiddleLeftUrls() {
        return this.middleLeftUrls;
    }

    public String[] getMiddleRightUrls() {
        return this.middleRightUrls;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getRightUrl() {
        return this.rightUrl;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public String getType() {
        return this.type;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    /**
     * The array setters store the caller's array itself and the getters return that same array, so
     * a change made to it through either side is seen by the other.
     */
    public void setMiddleLeftUrls(String[] middleLeftUrls) {
        this.middleLeftUrls = middleLeftUrls;
    }

    public void setMiddleRightUrls(String[] middleRightUrls) {
        this.middleRightUrls = middleRightUrls;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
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
