/*
 * Holds the server-rendered HTML for one page id with its load status, an error message, an expiry
 * time in milliseconds, and flags for whether a caller has consumed it and whether it was served
 * from cache.
 */
package com.zalnotra.nav.extra.rocket;

public class SSRHtmlData {
  public String key = "";

  private String ssrHtml = "";

  private long expireTimestamp = 0;

  private boolean hasUsed = false;

  private boolean hitCache;

  public final boolean isUnused() {
    return !hasUsed;
  }

  /**
   * Only successful entries can expire, and with the default expiry of 0 a success counts as
   * expired at once.
   */
  public final boolean isExpired() {
    if (status == 1) {
      if (System.currentTimeMillis() >= expireTimestamp) {
        return true;
      }
    }
    return false;
  }

  public final boolean isHitCache() {
    return hitCache;
  }

  /**
   * 0:正在加载 1：成功 2：失败
   */
  public int status = 0;

  public String errorMsg = "";

  public boolean getHasUsed() {
    return hasUsed;
  }

  public String getSSRHtmlData() {
    return ssrHtml;
  }

  public void setExpireTimestamp(long expireTimestamp) {
    this.expireTimestamp = expireTimestamp;
  }

  public void setHasUsed() {
    this.hasUsed = true;
  }

  public void setHitCache(boolean enableHitCache) {
    this.hitCache = enableHitCache;
  }

  public void setSSRHtml(String ssrHtml) {
    this.ssrHtml = ssrHtml;
  }

}
