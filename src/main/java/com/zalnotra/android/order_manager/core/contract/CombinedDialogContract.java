/*
 * ReverseAction that shows the combined reverse dialog when dispatchReverseAction runs it. It
 * stores the engine, item and reversible. On execute it acts only for a non-null, active
 * OrderTradeEngine, and passes the reversible's own paymentPendingCancel flag and step to
 * showCombinedDialog.
 */
package com.zalnotra.android.order_manager.core.contract;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

final class CombinedDialogContract implements ReversibleActionHelper.ReverseAction {
  final LazTradeEngine engine;
  final JSONObject item;
  final Reversible reversible;

  CombinedDialogContract(View view,
                         JSONObject item,
                         Reversible reversible,
                         LazTradeEngine engine,
                         String from,
                         String trackPrefix) {
    this.engine = engine;
    this.item = item;
    this.reversible = reversible;
  }

  @Override
  public final void execute() {
    if (engine != null && ((OrderTradeEngine) engine).isActive()) {
      ReversibleActionHelper.showCombinedDialog(item, reversible, engine,
              reversible.getPaymentPendingCancel(), reversible.getStep());
    }
  }
}
