package com.zalnotra.android.traffic.landingpage.uritransf;

import com.alibaba.fastjson.JSONObject;

/**
 * Holds the latest answer of the route compute request (UriCacheMtopRequest), handed over by
 * CacheResultTask on a pooled thread. A null result (nothing came back) keeps the previous one.
 */
final class UriCacheManager {
  private static final UriCacheManager INSTANCE = new UriCacheManager();

  private volatile JSONObject routeResult;
  private volatile long resultTime;

  static UriCacheManager getInstance() {
    return INSTANCE;
  }

  /**
   * Runs on a pooled thread. The fields are volatile so that other threads see the new result and
   * its time without locking. The two writes are separate, though, not one atomic step.
   */
  void onCacheRequestResult(JSONObject result) {
    if (result == null) {
      return;
    }
    routeResult = result;
    resultTime = System.currentTimeMillis();
  }
}
