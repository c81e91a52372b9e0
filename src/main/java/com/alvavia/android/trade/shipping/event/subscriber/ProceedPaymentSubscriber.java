/*
 * Places an order for the event's OrderTotalComponent. It picks the ProceedPaymentContract method
 * from the bundle's "key", or hands Klarna pre-auth to KlarnaManager. A fresh contract is created
 * for each event.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import android.os.BaseBundle;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.payment.klarna.KlarnaManager;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.shipping.contract.ProceedPaymentContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

/**
 Title: 创建订单  gemini支付 ddc
 */
public final class ProceedPaymentSubscriber extends AbsNetworkEventHandler {

  public ProceedPaymentSubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }
    OrderTotalComponent bean = extractData(event, OrderTotalComponent.class);
    String key;
    String requestParam;
    // Without an order total component nothing is placed and the event is ignored.
    if (bean == null) {
      return EventResult.IGNORED;
    }
    // No bundle means there is no key to branch on, so placeEmptyOrder is used.
    if (event.getBundle() == null) {
      new ProceedPaymentContract(engine).placeEmptyOrder(bean);
    } else {
      BaseBundle bundle = event.getBundle();
      key = bundle.getString("key");
      switch (key) {
        case "googlePayPlaceOrder":
          new ProceedPaymentContract(engine).placeGooglePayOrder(bean);
          break;
        case "placeOrderAndDDC":
          new ProceedPaymentContract(engine).placeOrderAndDdc(bean);
          break;
        case "placeOrderAndDirectPay":
        // Both keys share placeGeminiOrder, with the key itself passed as the second argument.
        case "klarnaPlaceOrder":
          new ProceedPaymentContract(engine).placeGeminiOrder(bean, key);
          break;
        case "klarnaPlaceOrderPreAuth":
          // This case bypasses the contract. The manager is built with EVENT_CODE_80008, the same
          // code this subscriber is bound to in ShippingEventRegister.
          KlarnaManager manager =
              new KlarnaManager(engine, PopLayerConstants.EVENT_CODE_80008);
          manager.startAuth(bean);
          break;
        case "paylaterPlaceOrderAndCallSdk":
          // requestParam is read from the bundle only for the two SDK-calling keys and passed
          // straight to the contract.
          requestParam = bundle.getString("requestParam");
          new ProceedPaymentContract(engine).placePayLaterOrder(bean, requestParam);
          break;
        case "placeOrderAndCallSdk":
          requestParam = bundle.getString("requestParam");
          new ProceedPaymentContract(engine).placePaypalOrder(bean, requestParam);
          break;
      }
    }
    // A key not listed in the switch places nothing but still returns HANDLED.
    return EventResult.HANDLED;
  }
}
