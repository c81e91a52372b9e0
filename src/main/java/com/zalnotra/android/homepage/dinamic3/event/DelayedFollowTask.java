/*
 * Defers a follow-shop request as a Runnable, keeping the handler, runtime context, data, request
 * parameters, extra JSON data and a follow flag. run() hands all six values, in that order, to
 * HpEventHandler.requestFollowShop. The follow flag is kept as a String and is passed through
 * without being read here.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.Map;

final class DelayedFollowTask implements Runnable {
   final JSONObject data;
   final JSONObject extraData;
   final String isFollow;
   final HpEventHandler outerHandler;
   final Map params;
   final DXRuntimeContext runtimeContext;

   DelayedFollowTask(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final JSONObject data, final HashMap params, final JSONObject extraData, final String isFollow) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.data = data;
      this.params = params;
      this.extraData = extraData;
      this.isFollow = isFollow;
   }

   @Override
   public final void run() {
      HpEventHandler.requestFollowShop(this.outerHandler, this.runtimeContext, this.data, this.params, this.extraData, this.isFollow);
   }
}
