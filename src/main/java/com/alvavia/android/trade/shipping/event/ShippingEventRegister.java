/*
 * Binds checkout page event codes to their subscribers for one engine. Each register call pairs a
 * code with a handler built around that same engine. The handlers cover activity results, page
 * reload, order placement, item deletion, payment, scroll ratio, fold clicks and component
 * updates.
 */
package com.alvavia.android.trade.shipping.event;

import com.ali.ha.fulltrace.d_2;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.shipping.event.subscriber.ActivityResultSubscriber;
import com.alvavia.android.trade.shipping.event.subscriber.CheckoutNormalUpdateSubscriber;
import com.alvavia.android.trade.shipping.event.subscriber.CheckoutRatioSubscriber;
import com.alvavia.android.trade.shipping.event.subscriber.ComponentUpdateSubscriber;
import com.alvavia.android.trade.shipping.event.subscriber.DeleteItemSubscriber;
import com.alvavia.android.trade.shipping.event.subscriber.GeminiPaymentSubscriber;
import com.alvavia.android.trade.shipping.event.subscriber.ProceedPaymentSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.FoldUpSubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

/**
 * Checkout页面事件注册器
 */
public final class ShippingEventRegister extends LazEventRegister {

  /**
   * Every subscriber receives the same tradeEngine, so all of them act on this engine's context,
   * router and event center. Some handlers feed back into these codes. For example,
   * ActivityResultSubscriber queues EVENT_CODE_80003, which reaches CheckoutNormalUpdateSubscriber
   * registered here. ProceedPaymentSubscriber builds its KlarnaManager with EVENT_CODE_80008, the
   * code that subscriber is bound to.
   */
  @Override
  public final void bindEngine(LazTradeEngine tradeEngine) {
    //原生与流程间的交互
    register(d_2.c, new ActivityResultSubscriber(tradeEngine));
    //重新加载更新页面数据
    register(PopLayerConstants.EVENT_CODE_80003, new CheckoutNormalUpdateSubscriber(tradeEngine));
    //创建订单 gemini支付 及ddc
    register(PopLayerConstants.EVENT_CODE_80008, new ProceedPaymentSubscriber(tradeEngine));
    //删除产品
    register(PopLayerConstants.EVENT_CODE_80005, new DeleteItemSubscriber(tradeEngine));
    //Gemini支付
    register(PopLayerConstants.EVENT_CODE_80009, new GeminiPaymentSubscriber(tradeEngine));
    //更新CheckoutView的ratio
    register(PopLayerConstants.EVENT_CODE_80013, new CheckoutRatioSubscriber(tradeEngine));
    //折叠点击
    register(PopLayerConstants.EVENT_CODE_80017, new FoldUpSubscriber(tradeEngine));
    //页面组件更新
    register(PopLayerConstants.EVENT_CODE_80007, new ComponentUpdateSubscriber(tradeEngine));
  }
}
