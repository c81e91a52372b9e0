/*
 * Captures a handler, runtime context and JSON data so that HpEventHandler.callFollowShop can be
 * run later as a Runnable. run() passes all three values on unchanged.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class DelayedCardRefreshTask implements Runnable {
   final JSONObject data;
   final HpEventHandler outerHandler;
   final DXRuntimeContext runtimeContext;

   DelayedCardRefreshTask(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final JSONObject data) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.data = data;
   }

   @Override
   public final void run() {
      HpEventHandler.callFollowShop(this.outerHandler, this.runtimeContext, this.data);
   }
}
