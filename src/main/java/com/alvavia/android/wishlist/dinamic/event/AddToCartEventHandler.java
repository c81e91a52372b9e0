/*
 * Opens a SKU purchase panel for one item from a DinamicX event, then records a custom analytics
 * hit for it. The item id, SKU id and an optional source come from the event arguments. The
 * handler returns silently when the trade engine, its context or event center, or the runtime
 * context is missing. The attached SkuPanelToastListener later reads this handler's engine to show
 * result toasts.
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.text.TextUtils;

import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

// handle addToCart event
public final class AddToCartEventHandler extends TradeEventHandler {

  public AddToCartEventHandler(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
    // Every failure is caught and dropped, including one from the panel or the tracker, so no
    // exception reaches the event caller.
    try {
      if (this.engine == null
          || this.engine.getContext() == null
          || this.engine.getEventCenter() == null) {
        return;
      }
      if (context == null || context.getContext() == null) {
        return;
      }
      // Fewer than two arguments means there is no item and SKU pair. A null args array throws
      // here and is absorbed by the catch below.
      if (args.length < 2) {
        return;
      }

      String itemId = null;
      String skuId = null;
      // The default source is kept when the third argument is absent, not a string, or empty; for
      // example, args {"123", "456", ""} keeps "wishlist".
      String from = "wishlist";

      if (args[0] instanceof String) {
        itemId = (String) args[0];
      }
      if (args[1] instanceof String) {
        skuId = (String) args[1];
      }

      if (args.length >= 3
          && args[2] instanceof String
          && !TextUtils.isEmpty((String) args[2])) {
        from = (String) args[2];
      }
      // Non-string or empty ids stop here, before any panel or tracking work.
      if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(skuId)) {
        return;
      }

      AriseSkuPanel.Builder skuFormData = new AriseSkuPanel.Builder();
      skuFormData.setFrom(from);
      skuFormData.setItemId(itemId);
      skuFormData.setSkuId(skuId);
      skuFormData.setScene("purchase");
      skuFormData.setSkuPanelListener(new SkuPanelToastListener(this));
      // The panel is built with a "purchase" scene and this listener, and shown.
      skuFormData.build(this.engine.getContext()).show();

      // Tracking runs only after show() returns, so an exception from the panel skips the hit.
      HashMap<String, String> extraParams = new HashMap<>();
      extraParams.put("spm", "a2a4p.wishlist.add_to_cart_window");
      extraParams.put("itemid", itemId);
      // The hit goes under page "wishlist" with event id 2201 and carries the fixed spm and the
      // item id.
      UTOriginalCustomHitBuilder builder =
          new UTOriginalCustomHitBuilder("wishlist", 2201, null, null, null, extraParams);
      Map<String, String> trackParams = builder.build();
      UTAnalytics.getInstance().getDefaultTracker().send(trackParams);
    } catch (Throwable t) {
      // swallow exception
    }
  }

  /**
   * Passes straight through to the base class.
   */
  @Override
  public void a(Object[] params, DXRuntimeContext runtimeContext) {
    super.a(params, runtimeContext);
  }
}
