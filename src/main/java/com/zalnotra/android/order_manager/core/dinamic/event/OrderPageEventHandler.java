/*
 * Forwards a DX event's type, taken from params[0], into the order pages. "InvoiceAsync" passes
 * the runtime data to the detail page's asyncInvoice. Any other type goes to
 * dispatchComponentEvent on a list engine or sendComponentEvent on a detail engine; other engine
 * types ignore it, and exceptions are swallowed.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.text.TextUtils;

import com.zalnotra.android.order_manager.orderdetail.ILazOMDetailPage;
import com.zalnotra.android.order_manager.orderdetail.engine.LazOMDetailEngine;
import com.zalnotra.android.order_manager.orderlist.engine.LazOMListEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXAbstractEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class OrderPageEventHandler extends DXAbstractEventHandler {
  private final LazTradeEngine engine;

  public OrderPageEventHandler(LazTradeEngine engine) {
    this.engine = engine;
  }

  @Override
  public void prepareEvent(Object[] args, DXRuntimeContext context) {
  }

  @Override
  public void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] params) {
    try {
      String eventType = (String) params[0];

      // The trade page must implement ILazOMDetailPage; otherwise the cast throws and the event is
      // silently dropped.
      if (TextUtils.equals("InvoiceAsync", eventType)){
        ((ILazOMDetailPage)engine.getTradePage()).asyncInvoice(runtimeContext.getData());
      } else {

        if (engine instanceof LazOMListEngine){
          ((LazOMListEngine)engine).dispatchComponentEvent(eventType);
        } else if (engine instanceof LazOMDetailEngine){
          ((LazOMDetailEngine)engine).sendComponentEvent(eventType);
        }
      }

    } catch (Exception ex) {
      // ignored
    }
  }
}
