/*
 * Wraps a call to HpEventHandler.callCollectSellerVoucher in a Runnable so it can run later,
 * keeping the handler, runtime context and JSON data to pass on unchanged.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class DelayedDataRefreshTask implements Runnable {
   final JSONObject data;
   final HpEventHandler outerHandler;
   final DXRuntimeContext runtimeContext;

   DelayedDataRefreshTask(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final JSONObject data) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.data = data;
   }

   @Override
   public final void run() {
      HpEventHandler.callCollectSellerVoucher(this.outerHandler, this.runtimeContext, this.data);
   }
}
