/*
 * Listens to the SKU panel opened by AddToCartEventHandler and reacts only to the final SKU
 * result; every other callback does nothing. When the result asks for a toast and carries a
 * message, the message is shown in the handler's engine context. The toast's bottom margin is
 * adapted from 69, or from 18 when the trade page's context is an AriseBoardDetailActivity.
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.text.TextUtils;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.wishlist.boarddetail.AriseBoardDetailActivity;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

final class SkuPanelToastListener implements SkuPanelListener {
  /**
   * The owning handler, read for its engine's context and trade page when a result arrives.
   */
  final AddToCartEventHandler handler;

  @Override
  public void onSheetReady(SkuPanelResult result, ISkuPanelSheet iSkuPanelSheet) {}

  @Override
  public void onShow() {}

  @Override
  public void onDismiss() {}

  @Override
  public void onRequestError(MtopResponse mtopResponse) {}

  @Override
  public void onMessage(String errorCode) {}

  @Override
  public void onSkuResult(SkuPanelResult result) {
    Objects.toString(result);
    // Both the display flag and a non-empty message are required; a result missing either one
    // shows nothing.
    if (result.isDisplayToast() && !TextUtils.isEmpty(result.getMessage())) {
      int bottomMargin = ScreenUtils2.adaptWidthPx(handler.engine.getContext(), 69);
      if (handler.engine.getTradePage().getPageContext() instanceof AriseBoardDetailActivity) {
        bottomMargin =
            ScreenUtils2.adaptWidthPx(handler.engine.getContext(), 18);
      }
      ToastBuilder toastBuilder = new ToastBuilder();
      toastBuilder.setMessage(result.getMessage());
      toastBuilder.setBottomMargin(bottomMargin);
      toastBuilder.build(handler.engine.getContext()).show(null);
    }
  }

  SkuPanelToastListener(AddToCartEventHandler handler) {
    this.handler = handler;
  }
}
