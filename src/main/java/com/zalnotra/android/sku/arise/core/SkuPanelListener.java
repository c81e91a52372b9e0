/*
 * Callbacks a caller registers on the context to hear about request errors, SKU results, messages,
 * sheet readiness, showing and dismissal.
 */
package com.zalnotra.android.sku.arise.core;

import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import mtopsdk.mtop.domain.MtopResponse;

public interface SkuPanelListener {
    void onRequestError(MtopResponse error);
    void onSkuResult(SkuPanelResult skuPanelResult);
    void onMessage(String message);
    void onSheetReady(SkuPanelResult skuPanelModel, ISkuPanelSheet skuPanelSheet);
    void onDismiss();
    void onShow();
}
