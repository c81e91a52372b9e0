/*
 * Forwards each event to the presenter's handleSubmit, using the order total component fixed at
 * construction. The event itself is never read.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.shipping.LazShippingToolPresenter;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

public final class ShippingToolSubscriber extends AbsNetworkEventHandler {
  /**
   * Both fields are set once in the constructor and read on every event.
   */
  private LazShippingToolPresenter presenter;
  private OrderTotalComponent orderTotal;

  public ShippingToolSubscriber(
      TradeSilkRoadEngine tradeEngine,
      LazShippingToolPresenter presenter,
      OrderTotalComponent orderTotal) {
    super(tradeEngine);
    this.presenter = presenter;
    this.orderTotal = orderTotal;
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // With a null presenter the event does nothing.
    if (presenter != null) {
      presenter.handleSubmit(orderTotal);
    }
    return null;
  }
}
