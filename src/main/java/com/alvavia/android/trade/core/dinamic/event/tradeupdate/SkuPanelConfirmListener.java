/*
 * Receives the SKU panel's confirmation for ChangeSkuEvent and turns a changed SKU or quantity
 * into a CHANGE_SKU event. The result is compared with the SKU id and quantity captured when the
 * panel opened. An unchanged pair shows a snackbar. A changed pair updates either an ItemComponent
 * (cart source) or the plain component's fields, and posts it through the handler's event center.
 * Only onSkuResult acts; the other callbacks do nothing.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.widget.SnackbarHelper;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MtopResponse;

final class SkuPanelConfirmListener implements SkuPanelListener {

  /**
   * The SKU id and quantity captured at panel open, kept as the baseline for detecting a change.
   */
  final String originalSkuId;
  final int originalQuantity;
  final DXRuntimeContext runtimeContext;
  /**
   * True when the panel came from the cart; this selects the ItemComponent path and deactivates
   * the engine.
   */
  final boolean useItemComponent;
  final String itemId;
  final ChangeSkuEvent eventHandler;

  SkuPanelConfirmListener(
      ChangeSkuEvent eventHandler,
      boolean useItemComponent,
      String originalSkuId,
      int originalQuantity,
      DXRuntimeContext runtimeContext,
      String itemId) {
    this.eventHandler = eventHandler;
    this.useItemComponent = useItemComponent;
    this.originalSkuId = originalSkuId;
    this.originalQuantity = originalQuantity;
    this.runtimeContext = runtimeContext;
    this.itemId = itemId;
  }

  @Override
  public void onSheetReady(SkuPanelResult result, ISkuPanelSheet sheet) {}

  @Override
  public final void onSkuResult(SkuPanelResult result) {
    // Any exception during handling is reported and swallowed, so a failed confirmation posts
    // nothing further.
    try {
      // The result's message is toasted before any other check, so it appears even when no SKU id
      // comes back.
      if (result.isDisplayToast()) {
        ToastHelper.createBlackToast(eventHandler.engine.getContext(), result.getMessage()).show();
      }

      String newSkuId = result.getSkuId();
      int quantity = result.getQuantity();

      // With no SKU id, handling ends here: no event is posted and the engine is left as it was.
      if (TextUtils.isEmpty(newSkuId)) {
        return;
      }
      if (useItemComponent) {
        // For cart items the engine is set inactive as soon as a SKU id is present, even if the
        // choice then turns out to be unchanged.
        eventHandler.engine.setActive(false);
      }

      // Example: a baseline of A with quantity 2 against a result of A with 3 differs, so an event
      // is posted; A with 2 only shows the snackbar.
      if (TextUtils.equals(originalSkuId, newSkuId) && quantity == originalQuantity) {
        SnackbarHelper.showSnackbar(
            runtimeContext.getNativeView(),
            eventHandler.engine.getContext().getString(R.string.laz_trade_changing_same_sku_toast),
            null);
      } else {
        // invoke event
        JSONObject data = runtimeContext.getData();
        if (data == null) return;

        Component component;
        if (useItemComponent) {
          ItemComponent bizComponent = new ItemComponent(data);
          // The item id from the panel parameters replaces the data's item id only when it is
          // non-empty.
          if (!TextUtils.isEmpty(itemId)) {
            bizComponent.setItemId(itemId);
          }
          bizComponent.setQuantity(quantity);
          bizComponent.getItemSku().setSkuId(newSkuId);
          component = bizComponent;
        } else {
          component = new Component(data);
          // For non-cart sources skuId is written only if fields.sku exists, but the fields are
          // always tagged with operation changeSku.
          JSONObject newSku = component.getFields().getJSONObject("sku");
          if (newSku != null && !TextUtils.isEmpty(newSkuId)) {
            newSku.put("skuId", newSkuId);
          }
          component.getFields().put("operation", "changeSku");
        }

        LazEvent.Builder eventBuilder =
            LazEvent.Builder.of(PopLayerConstants.CHANGE_SKU, eventHandler.engine.getContext());
        eventBuilder.setData(component);
        eventHandler.eventCenter.postQueued(eventBuilder.build());
      }
    } catch (Exception e) {
      MrvLogger.reportException("LaunchSkuPanelEvent", "SkuPanelListener.confirmCallback", e);
    }
  }

  @Override
  public void onRequestError(MtopResponse mtopResponse) {}

  @Override
  public void onMessage(String message) {}

  @Override
  public void onShow() {}

  @Override
  public void onDismiss() {}
}
