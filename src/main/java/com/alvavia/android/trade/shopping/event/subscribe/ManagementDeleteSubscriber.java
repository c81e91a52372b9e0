/*
 * Handles the management delete event by passing the event's ManagementComponent to a new
 * ManagementActionDeleteContract for this engine, after a network check.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.shopping.contract.ManagementActionDeleteContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class ManagementDeleteSubscriber extends AbsNetworkEventHandler {
  public ManagementDeleteSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // No network means no deletion is attempted and the event is IGNORED.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    // A null ManagementComponent also yields IGNORED. Otherwise deleteManagedItems is called and
    // HANDLED is returned, whatever the outcome.
    ManagementComponent managementComponent =
        AbsNetworkEventHandler.extractData(event, ManagementComponent.class);
    if (managementComponent != null) {
      ManagementActionDeleteContract contract = new ManagementActionDeleteContract(engine);
      contract.deleteManagedItems(managementComponent);
    } else {
      return EventResult.IGNORED;
    }

    return EventResult.HANDLED;
  }
}
