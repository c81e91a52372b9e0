/*
 * Base for event handlers that need the trade engine. The engine passed to the constructor is kept
 * in a protected field, which the subclasses shown here null-check before use.
 */
package com.alvavia.android.wishlist.dinamic.event;

import com.zalnotra.android.chameleon.event.BaseViewEventHandler;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public abstract class TradeEventHandler extends BaseViewEventHandler {
  protected LazTradeEngine engine;

  public TradeEventHandler(LazTradeEngine engine) {
    this.engine = engine;
  }
}
