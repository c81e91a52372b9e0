package com.zalnotra.android.traffic.landingpage.uritransf;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.threadpool.TaskExecutor;

final class CacheResultCallback implements UriCacheMtopRequest.CacheRequestCallback {
  /**
   * Called when the cache request return.
   * @param result the request result.
   */
  void onResult(JSONObject result) {
    // Moves result handling off the network callback onto a pooled thread.
    TaskExecutor.executeOnPool((byte) 1, new CacheResultTask(this, result));
  }
}
