/*
 * Scrolls the checkout view by the float read from the event bundle's "ratio" key.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import com.alvavia.android.trade.shipping.CheckoutView;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

/**
 * Title: 更新CheckoutView的ratio
 */
public final class CheckoutRatioSubscriber extends AbsNetworkEventHandler {

  public CheckoutRatioSubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // getTradeView exists only on TradeSilkRoadEngine, so other engines get HANDLED without any
    // scroll.
    if (!(engine instanceof TradeSilkRoadEngine)) {
      return EventResult.HANDLED;
    }
    // Any exception while fetching the view, reading the bundle or scrolling is swallowed, so the
    // handler returns HANDLED in every case. A missing ratio key reads as 0.0f.
    try {
      CheckoutView view = ((TradeSilkRoadEngine) engine).getTradeView(CheckoutView.class);
      float ratio = event.getBundle().getFloat("ratio");
      view.smoothScrollByOffset(ratio);
    } catch (Exception e) {
    }
    return EventResult.HANDLED;
  }
}
