/*
 * Carries a cache request's JSON result and, when run, hands it to the UriCacheManager singleton
 * through onCacheRequestResult.
 */
package com.zalnotra.android.traffic.landingpage.uritransf;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

final class CacheResultTask implements Runnable {
  final JSONObject result;

  CacheResultTask(@NonNull CacheResultCallback callback,
                  JSONObject result) {
    this.result = result;
  }

  @Override
  public final void run() {
    UriCacheManager.getInstance().onCacheRequestResult(result);
  }
}
