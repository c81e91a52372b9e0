/*
 * Runnable that captures a bottom-bar handler, a JSON payload and a runtime context, so that
 * running it later calls the handler's addSkuToCart with exactly that payload and context.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class BottombarEventRunnable implements Runnable {
  final JSONObject object;
  final DXRuntimeContext context;
  final DXAriseBottombarActionEventHandler handler;

  BottombarEventRunnable(DXAriseBottombarActionEventHandler handler, JSONObject object, DXRuntimeContext context) {
    this.handler = handler;
    this.object = object;
    this.context = context;
  }

  @Override
  public void run() {
    handler.addSkuToCart(object, context);
  }
}
