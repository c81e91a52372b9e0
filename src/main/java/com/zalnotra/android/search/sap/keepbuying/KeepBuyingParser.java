/*
 * Wraps the parsed response object in a KeepBuyingBean on the worker thread, returning null when
 * there is no object.
 */
package com.zalnotra.android.search.sap.keepbuying;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;

final class KeepBuyingParser extends com.taobao.android.searchbaseframe.net.impl.BaseMtopResultParser {
  @WorkerThread
  @Override
  protected final Object parse(@NonNull JSONObject jo) {
    KeepBuyingBean orign;
    if (jo == null) {
      orign = null;
    } else {
      orign = new KeepBuyingBean();
      orign.orign = jo;
    }
    return orign;
  }
}
