/*
 * ReverseAction that handleItemClick builds for plain item clicks so the reverse page opens later.
 * On execute it acts only for a non-null, active OrderTradeEngine and does nothing for items
 * carrying a bundledWith key. Otherwise it calls openReversePage with a track string built from
 * trackPrefix, a dot, the reversible's step and _item.1.
 */
package com.zalnotra.android.order_manager.core.contract;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

final class ItemTrackContract implements ReversibleActionHelper.ReverseAction {
  final LazTradeEngine engine;
  final JSONObject item;
  final Reversible reversible;
  final String trackPrefix;

  ItemTrackContract(LazTradeEngine engine,
                    JSONObject item,
                    Reversible reversible,
                    String trackPrefix) {
    this.engine = engine;
    this.item = item;
    this.reversible = reversible;
    this.trackPrefix = trackPrefix;
  }

  @Override
  public final void execute() {
    if (engine != null && ((OrderTradeEngine) engine).isActive()) {
      if (!item.containsKey("bundledWith")) {
        ReversibleActionHelper.openReversePage(engine, reversible,
                a_2.a("")
                        .append(trackPrefix)
                        .append(".").append(reversible.getStep()).append("_item.1").toString());
      }
    }
  }
}
