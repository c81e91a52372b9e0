/*
 * Process-wide holder of homepage values set elsewhere: trace id, global sign, server time,
 * homepage version, currency pattern, link info JSON, data and banner source types and two
 * home-state flags. The single instance is created on the first getInstance call. The fields are
 * plain and unsynchronized, so a write on one thread is not guaranteed to be visible on another.
 */
package com.zalnotra.android.homepage.utils;

public class LazDataPools {

  private String traceId;
  private String globalSign;
  private String serverTime;
  /**
   * Defaults until set are hpVersion "V6", an empty dataSourceType and bannerSourceType "default";
   * the other fields start null or false.
   */
  private String hpVersion = "V6";
  private String currencyPattern;
  private String linkInfoJson;
  private boolean homeEngagement;
  private boolean homeInMainTab;
  private String dataSourceType = "";
  private String bannerSourceType = "default";

  /**
   * The nested holder's static field is initialized when Instance is first touched, so JVM class
   * initialization creates the instance once without locking.
   */
  private static class Instance {

    private static LazDataPools instance = new LazDataPools();
  }

  public static LazDataPools getInstance() {
    return Instance.instance;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  public void setGlobalSign(String globalSign) {
    this.globalSign = globalSign;
  }

  public void setServerTime(String serverTime) {
    this.serverTime = serverTime;
  }

  public void setHpVersion(String hpVersion) {
    this.hpVersion = hpVersion;
  }

  public void setCurrencyPattern(String currencyPattern) {
    this.currencyPattern = currencyPattern;
  }

  public void setHomeEngagement(boolean homeEngagement) {
    this.homeEngagement = homeEngagement;
  }

  public void setHomeInMainTab(boolean homeInMainTab) {
    this.homeInMainTab = homeInMainTab;
  }

  /**
   * True only when both the engagement flag and the main-tab flag are set.
   */
  public boolean isInHome() {
    return isHomeEngagement() && isHomeInMainTab();
  }

  public String getTraceId() {
    return traceId;
  }

  public String getGlobalSign() {
    return globalSign;
  }

  public String getServerTime() {
    return serverTime;
  }

  public String getHpVersion() {
    return hpVersion;
  }

  public String getCurrencyPattern() {
    return currencyPattern;
  }

  public boolean isHomeEngagement() {
    return homeEngagement;
  }

  public boolean isHomeInMainTab() {
    return homeInMainTab;
  }

  /**
   * Always returns 0, whatever state is stored.
   */
  public int getFractionCount() {
    return 0;
  }

  public void setLinkInfoJson(String linkInfoJson) {
    this.linkInfoJson = linkInfoJson;
  }

  public String getLinkInfoJson() {
    return linkInfoJson;
  }

  public void setDataSourceType(String dataSourceType) {
    this.dataSourceType = dataSourceType;
  }

  public String getDataSourceType() {
    return dataSourceType;
  }

  public void setBannerSourceType(String bannerSourceType) {
    this.bannerSourceType = bannerSourceType;
  }

  public String getBannerSourceType() {
    return bannerSourceType;
  }

}
