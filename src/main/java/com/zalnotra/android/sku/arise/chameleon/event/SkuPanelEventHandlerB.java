package com.zalnotra.android.sku.arise.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.sku.arise.addtocart.AddToCartController;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Events of the sku panel's bottom bar. args[0] names the button (the names are the ones this
 * handler was written with; no template of the panel is in the project) and args[1], when
 * present, holds the click's tracking values (spmc, spmd, arg1):
 * <ul>
 *     <li>"addToCart": the selected sku goes into the cart (AddToCartController);</li>
 *     <li>"buyNow": the panel's listener gets a "buyNow" result for the selected sku, quantity and
 *     tracking, and the panel closes;</li>
 *     <li>"close": the panel closes.</li>
 * </ul>
 */
public final class SkuPanelEventHandlerB extends b_2 {
    private final ISkuPanelContext panelContext;

    public SkuPanelEventHandlerB(ISkuPanelContext panelContext) {
        this.panelContext = panelContext;
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        // Only the name is required; a missing args[1] leaves the tracking empty.
        if (objects == null || objects.length < 1) {
            return;
        }
        String eventName = String.valueOf(objects[0]);
        // An args[1] that is not a JSONObject (a string, say) becomes an empty object, so params
        // is never null.
        JSONObject params = objects.length > 1 && objects[1] instanceof JSONObject ? (JSONObject) objects[1] : new JSONObject();
        // The product page's panel has its own sheet; other panels use the common one.
        ISkuPanelSheet sheet = panelContext.getAriseSkuPanelSheet() != null
                ? panelContext.getAriseSkuPanelSheet() : panelContext.getArisePdpSkuPanelSheet();
        try {
            if ("addToCart".equals(eventName)) {
                // Unlike buyNow, this branch leaves the sheet open.
                new AddToCartController(panelContext).addToCart(dxRuntimeContext, params);
            } else if ("buyNow".equals(eventName)) {
                SkuPanelListener listener = panelContext.getSkuPanelListener();
                // Without a listener no result is sent, but the sheet still closes.
                if (listener != null) {
                    SkuPanelResult.SkuPanelResultBuilder builder = SkuPanelResult.builder();
                    builder.setAction("buyNow");
                    builder.setItemId(panelContext.getItemId());
                    builder.setSkuId(panelContext.getSkuId());
                    builder.setQuantity(panelContext.getQuantity());
                    builder.setFrom(panelContext.getFrom());
                    builder.setScene(panelContext.getScene());
                    builder.setTracking2(params);
                    // buyNow is always reported as a success; no request is made here.
                    builder.setSuccess(true);
                    listener.onSkuResult(builder.build());
                }
                // The sheet closes after the callback; either sheet may be null.
                if (sheet != null) {
                    sheet.dismiss();
                }
            } else if ("close".equals(eventName) && sheet != null) {
                sheet.dismiss();
            }
        } catch (Exception e) {
            // Exceptions from the controller or the listener are logged and not thrown back to the
            // caller.
            ScreenUtils2.logInfo("sku panel bottom bar event dropped: " + e);
        }
    }
}
