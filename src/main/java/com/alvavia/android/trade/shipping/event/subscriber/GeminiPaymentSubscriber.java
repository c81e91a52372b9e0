/*
 * Starts a Gemini payment by passing the event bundle to
 * GenimiProceedPaymentContract.proceedPayment when the network is available.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import android.os.Bundle;

import com.alvavia.android.trade.shipping.contract.GenimiProceedPaymentContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

/**
 Title: Gemini支付
 */
public final class GeminiPaymentSubscriber extends AbsNetworkEventHandler {

  public GeminiPaymentSubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }
    // The bundle is forwarded as-is, so proceedPayment receives whatever the event carries,
    // including null.
    Bundle bundle = event.getBundle();
    new GenimiProceedPaymentContract(engine).proceedPayment(bundle);
    return EventResult.HANDLED;
  }
}
