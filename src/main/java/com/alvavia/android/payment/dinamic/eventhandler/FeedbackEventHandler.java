/*
 * Passes DinamicX feedback events to the common Chameleon handling first. It then sends an
 * in-process local broadcast "com.android.lazada.payment.feedback" carrying the runtime context's
 * biz type as pageType.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.event.ChameleonCommonEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class FeedbackEventHandler extends ChameleonCommonEventHandler {

  @Override
  public final void a(Object[] args, DXRuntimeContext dXRuntimeContext) {
    super.a(args, dXRuntimeContext);
  }

  @Override
  public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    JSON.toJSONString(args);
    super.b(dxRuntimeContext, dxEvent, args);
    Intent feedback = new Intent("com.android.lazada.payment.feedback");
    feedback.putExtra("pageType", dxRuntimeContext.getBizType());
    LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(feedback);
  }
}
