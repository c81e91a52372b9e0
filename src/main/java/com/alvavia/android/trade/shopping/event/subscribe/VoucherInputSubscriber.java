/*
 * Does no network check, unlike most cart subscribers, and acts only when the payload is a
 * VoucherInputComponent.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.VoucherInputComponent;
import com.alvavia.android.trade.shopping.CartPage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

/*
Refreshes the cart page on voucher input events.
 */
public final class VoucherInputSubscriber extends AbsNetworkEventHandler {
  public VoucherInputSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // The payload is read as a VoucherInputComponent and held as a plain Component.
    Component voucherInputComponent = AbsNetworkEventHandler.extractData(event, VoucherInputComponent.class);
    if (voucherInputComponent != null) {
      voucherInputComponent.getId();
      // Assumes the engine's trade page is a CartPage. A null page skips the refresh but still
      // returns HANDLED below.
      CartPage page = (CartPage) engine.getTradePage();
      if (page != null) {
        page.refreshCart();
      }
    } else {
      return EventResult.IGNORED;
    }

    return EventResult.HANDLED;
  }
}
