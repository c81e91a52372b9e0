/*
 * Base for order trade contracts: passes the engine and false to AbsLazTradeContract, and the
 * final getTrackKey returns OrderTrackHelper's order list page key for that engine.
 */
package com.zalnotra.android.order_manager.core.contract;

import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public abstract class BaseOrderContract<PARAM> extends AbsLazTradeContract<PARAM> {
  public BaseOrderContract(LazTradeEngine engine) {
    super(engine, false);
  }

  public final String getTrackKey() {
    return OrderTrackHelper.getOrderListPage(engine);
  }
}
