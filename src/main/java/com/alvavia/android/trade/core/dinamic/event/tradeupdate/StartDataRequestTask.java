/*
 * A Runnable that, when run, asks the hosting LazShippingToolActivity to start its data request.
 * It keeps the runtime context until then and does nothing for any other host.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class StartDataRequestTask implements Runnable {

  final DXRuntimeContext runtimeContext;

  StartDataRequestTask(DXRuntimeContext runtimeContext) {
    this.runtimeContext = runtimeContext;
  }

  @Override
  public final void run() {
    if (runtimeContext.getContext() instanceof LazShippingToolActivity) {
      ((LazShippingToolActivity) runtimeContext.getContext()).startDataRequest();
    }
  }
}
