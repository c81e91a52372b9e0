/*
 * Connects SKU panel events to the add-to-cart flow. onSheetReady copies the chosen SKU and
 * quantity into the shared AddToCartInfo and calls addItemToCart with the open sheet. Request
 * errors and panel messages are tracked as "atc_clk_failure", and the remaining callbacks do
 * nothing.
 */
package com.alvavia.android.trade.core.dinamic.event;

import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

final class SkuPanelCallback implements SkuPanelListener {
    final AddToCartEventHandler handler;
    final AddToCartInfo info;

    SkuPanelCallback(AddToCartEventHandler addToCartEventHandler, AddToCartInfo addToCartInfo) {
        this.handler = addToCartEventHandler;
        this.info = addToCartInfo;
    }

    @Override
    public final void onSkuResult(SkuPanelResult skuPanelResult) {
    }

    @Override
    public final void onRequestError(MtopResponse mtopResponse) {
        HashMap hashMap = new HashMap();
        // The response code and API name go into the hit properties, and the response message
        // becomes the hit's message.
        hashMap.put("code", mtopResponse.getRetCode());
        hashMap.put("api", mtopResponse.getApi());
        AddToCartEventHandler.trackAddToCart("atc_clk_failure", this.info, mtopResponse.getRetMsg(), hashMap);
    }

    @Override
    public final void onMessage(String message) {
        AddToCartEventHandler.trackAddToCart("atc_clk_failure", this.info, message, null);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onSheetReady(SkuPanelResult skuPanelResult, ISkuPanelSheet iSkuPanelSheet) {
        AddToCartInfo addToCartInfo = this.info;
        // Changes the same AddToCartInfo the runnable built, so later tracking for this event
        // reports the SKU chosen in the panel rather than the template's.
        addToCartInfo.skuId = skuPanelResult.getSkuId();
        this.info.quantity = skuPanelResult.getQuantity();
        AddToCartEventHandler.addItemToCart(this.handler, this.info, iSkuPanelSheet);
    }

    @Override
    public final void onDismiss() {
    }
}
