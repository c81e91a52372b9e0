/*
 * Runnable that defers a voucher collection request: when run, it takes the JSON object from the
 * stored argument array and passes it, with the handler and context, to requestCollectVoucher.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class CollectVoucherRunnable implements Runnable {
  final DXRuntimeContext context;
  final DXAriseCollectVoucherEventHandler handler;
  final Object[] os;

  CollectVoucherRunnable(DXAriseCollectVoucherEventHandler handler, Object[] objects, DXRuntimeContext context) {
    this.handler = handler;
    this.os = objects;
    this.context = context;
  }

  @Override
  public void run() {
    // The array must hold at least two elements with a JSONObject at index 1; a shorter array or
    // another type there makes run throw.
    JSONObject jsonObject = (JSONObject) os[1];
    DXAriseCollectVoucherEventHandler.requestCollectVoucher(handler, jsonObject, context);
  }
}
