/*
 * Opens a purchase SKU panel for an item when a card event fires, then records a cart click. The
 * event arguments give the item id first and an optional SKU id second. The panel is built on the
 * runtime context's Android context and given a listener that ignores every callback. Any
 * throwable raised along the way is caught and dropped, so a failure never reaches the caller.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import android.text.TextUtils;

import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class AddToCartEventHandler extends com.taobao.android.dinamicx.b_2 {
   /**
    * Left empty, so this handler does its work only in the event callback below.
    */
   @Override
   public final void a(Object[] args, DXRuntimeContext runtimeContext) {
   }

   @Override
   public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
      try {
         // Needs a usable context and at least two arguments, otherwise nothing happens; a null
         // args array throws here and is swallowed by the catch.
         if (runtimeContext != null && runtimeContext.getContext() != null && args.length >= 2) {
            Object first = args[0];
            String itemId;
            // A non-String first argument becomes a null id, which the emptiness check below then
            // rejects.
            if (first instanceof String) {
               itemId = (String) first;
            } else {
               itemId = null;
            }

            Object second = args[1];
            // The SKU id may end up null and is passed to the builder as is; for example args
            // {"123", 5} opens item "123" with no SKU.
            String skuId = second instanceof String ? (String) second : null;
            // A null or empty item id stops before any panel is built or any click is recorded.
            if (TextUtils.isEmpty(itemId)) {
               return;
            }

            AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
            builder.setFrom("homepage");
            builder.setItemId(itemId);
            builder.setSkuId(skuId);
            builder.setScene("purchase");
            builder.setSkuPanelListener(new NoOpSkuPanelListener());
            builder.build(runtimeContext.getContext()).show();
            // Runs only after show() returns, so if building or showing throws, no click is
            // logged.
            HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.cart_clk", null);
         }
      } catch (Throwable ignored) {
      }
   }
}
