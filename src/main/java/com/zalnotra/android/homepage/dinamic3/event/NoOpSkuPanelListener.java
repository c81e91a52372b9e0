/*
 * SKU panel listener that reacts to nothing: every callback has an empty body except onSkuResult.
 * It lets the panel be opened without the caller handling dismissal, errors or selections.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

final class NoOpSkuPanelListener implements SkuPanelListener {
   @Override
   public final void onDismiss() {
   }

   @Override
   public final void onMessage(String message) {
   }

   @Override
   public final void onRequestError(MtopResponse response) {
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onSheetReady(SkuPanelResult result, ISkuPanelSheet sheet) {
   }

   @Override
   public final void onSkuResult(SkuPanelResult result) {
      // Converts the result to text and keeps nothing; a null result is accepted and yields
      // "null".
      Objects.toString(result);
   }
}
