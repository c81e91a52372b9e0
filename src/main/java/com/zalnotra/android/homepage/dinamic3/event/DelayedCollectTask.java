/*
 * Defers one of two collect steps on HpEventHandler as a Runnable, holding the handler, context,
 * data, request parameters and a success flag. The flag, fixed at construction, decides which
 * static method run() calls.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.Map;

final class DelayedCollectTask implements Runnable {
   final JSONObject data;
   final boolean isSuccess;
   final HpEventHandler outerHandler;
   final Map params;
   final DXRuntimeContext runtimeContext;

   DelayedCollectTask(final HpEventHandler outerHandler, final boolean isSuccess, final DXRuntimeContext runtimeContext, final JSONObject data, final HashMap params) {
      this.outerHandler = outerHandler;
      this.isSuccess = isSuccess;
      this.runtimeContext = runtimeContext;
      this.data = data;
      this.params = params;
   }

   @Override
   public final void run() {
      // Without success the collect request is sent with the stored parameters; after success only
      // the context and data go to the success handler, so params are ignored in that branch.
      if (!this.isSuccess) {
         HpEventHandler.requestCollect(this.outerHandler, this.runtimeContext, this.data, this.params);
      } else {
         HpEventHandler.onCollectSuccess(this.outerHandler, this.runtimeContext, this.data);
      }
   }
}
