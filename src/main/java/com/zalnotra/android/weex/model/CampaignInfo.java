/*
 * Holds one campaign's display data as plain get/set pairs: a banner URL, left and right URLs, two
 * arrays of middle URLs, a type string, and a server time that stays 0 until it is set.
 */
package com.zalnotra.android.weex.model;

public class CampaignInfo {
  private String bannerUrl;
  private String leftUrl;
  private String rightUrl;
  /**
   * The array setters store the caller's array itself and the getters return that same array, so a
   * change made through either reference shows up in both.
   */
  private String[] middleLeftUrls;
  private String[] middleRightUrls;
  private String type;

  private long serverTime = 0;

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
