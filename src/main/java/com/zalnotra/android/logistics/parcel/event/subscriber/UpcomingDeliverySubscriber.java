/*
 * Turns an event that carries an upcoming-delivery component into an adjust-delivery request
 * through UpcomingDeliveryContract, provided the network check passes.
 */
package com.zalnotra.android.logistics.parcel.event.subscriber;

import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;
import com.zalnotra.android.logistics.parcel.contract.UpcomingDeliveryContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class UpcomingDeliverySubscriber extends AbsNetworkEventHandler {
  public UpcomingDeliverySubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without a network the event is reported as IGNORED, and no request or loading state is
    // started.
    if (!this.checkNetwork()) {
      return EventResult.IGNORED;
    } else {
      UpcomingDeliveryComponent component = extractData(event, UpcomingDeliveryComponent.class);
      // A null extraction is also reported as IGNORED, so HANDLED means a request was actually
      // sent.
      if (component != null) {
        UpcomingDeliveryContract contract = new UpcomingDeliveryContract(this.engine);
        contract.requestDelivery(component);
        return EventResult.HANDLED;
      } else {
        return EventResult.IGNORED;
      }
    }
  }
}
