/*
 * Holds the latest mini PDP and JFY responses for one landing-page URL and hands them to a single
 * callback, whether the data or the callback arrives first. Setting the callback replays any
 * cached data to it, and setting a cache afterwards pushes the new data to the registered
 * callback, both under one static lock shared by every instance. clearCache drops the callback,
 * the caches and the URL but keeps the orange-request flag.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class LPDataCacheManager {

  /**
   * The isOrange flag of onJFYData is false for data from the plain JFY cache and true for data
   * from the orange JFY cache.
   */
  public static interface DataCallback {

    void onMiniPdpData(JSONObject jsonObject);

    void onJFYData(JSONObject jsonObject,boolean isOrange);

  }

  private String url;
  private DataCallback dataCallback;
  private JSONObject jfyCache;
  private JSONObject orangeJFYCache;
  private JSONObject miniPdpCache;
  /**
   * Static, so all instances serialize on the same lock, and callbacks run while it is held.
   */
  private final static Object cacheLock = new Object();
  private boolean hasRequestedOrangeJFYData = false;

  public final void clearCache(){
    synchronized (cacheLock) {
      dataCallback = null;
      jfyCache = null;
      orangeJFYCache = null;
      miniPdpCache = null;
      url = null;
    }
  }

  public final boolean isHasRequestOrangeJFYData(){
    return hasRequestedOrangeJFYData;
  }

  /**
   * Compares the trigger_item query parameter of url2 with that of the stored URL; it returns
   * false only when url2 has a trigger_item and the stored URL has a different one or none, and
   * true when url2 has none or parsing throws.
   */
  public final boolean isSameTriggerItem(String url2) {
    Uri uri1;
    Uri uri2;
    try {
      uri1 = Uri.parse(url2);
      uri2 = Uri.parse(url);
      if (uri1 == null || uri2 == null) {
        return true;
      }
    } catch (Throwable e) {
      return true;
    }
    String id1 = uri1.getQueryParameter("trigger_item");
    String id2 = uri2.getQueryParameter("trigger_item");
    if (id1 == null) {
      return true;
    }
    if (!id1.equals(id2)) {
      return false;
    }

    return true;
  }

  public JSONObject getJFYCache() {
    return jfyCache;
  }

  public JSONObject getMiniPdpCache() {
    return miniPdpCache;
  }

  public JSONObject getOrangeJFYCache() {
    return orangeJFYCache;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Replays cached mini PDP data, then plain JFY, then orange JFY, so a callback registered late
   * still receives everything stored; passing null only unregisters.
   */
  public void setDataCallback(DataCallback dataCallback) {
    synchronized (cacheLock) {
      this.dataCallback = dataCallback;
      if(dataCallback != null) {
        if(miniPdpCache != null) {
          dataCallback.onMiniPdpData(miniPdpCache);
        }
        if(jfyCache != null) {
          this.dataCallback.onJFYData(jfyCache,false);
        }
        if (orangeJFYCache != null){
          this.dataCallback.onJFYData(orangeJFYCache,true);
        }
      }
    }
  }

  public void setHasRequestOrangeJFYData(boolean hasRequestedOrangeJFYData) {
    this.hasRequestedOrangeJFYData = hasRequestedOrangeJFYData;
  }

  /**
   * A null value clears the cache without a notification, while a non-null value goes at once to
   * any registered callback.
   */
  public void setJFYCache(JSONObject jfyCache) {
    synchronized (cacheLock) {
      this.jfyCache = jfyCache;
      if(this.jfyCache != null && this.dataCallback != null) {
        this.dataCallback.onJFYData(jfyCache,false);
      }
    }
  }

  public void setMiniPdpCache(JSONObject miniPdpCache) {
    synchronized (cacheLock) {
      this.miniPdpCache = miniPdpCache;
      if(this.miniPdpCache != null && this.dataCallback != null) {
        this.dataCallback.onMiniPdpData(miniPdpCache);
      }
    }
  }

  public void setOrangeJFYCache(JSONObject jfyCache) {
    synchronized (cacheLock) {
      this.orangeJFYCache = jfyCache;
      if(this.orangeJFYCache != null && this.dataCallback != null) {
        this.dataCallback.onJFYData(jfyCache,true);
      }
    }
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
