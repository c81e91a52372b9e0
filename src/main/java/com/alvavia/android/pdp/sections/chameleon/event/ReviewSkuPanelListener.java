/*
 * Takes the SKU picked in a panel opened from the review list and adds it to the mini cart. The
 * result's item id, SKU id and quantity fill an AriseDetailStatus. BottombarHelper turns that into
 * request params, four review-origin keys are added, and MiniCartProvider sends the request. Only
 * onSkuResult has a body; the dismiss, show, message, request-error and sheet-ready events do
 * nothing.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.AriseMiniCartAddListener;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.pdp.business.bottombar.BottombarHelper;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listens to the SKU panel that a review opens and adds the chosen SKU to the mini cart; all other
 * panel events are ignored.
 */
final class ReviewSkuPanelListener implements SkuPanelListener {
  /**
   * Provides the Android context for the cart request.
   */
  final DXRuntimeContext runtimeContext;

  ReviewSkuPanelListener(DXRuntimeContext runtimeContext) {
    this.runtimeContext = runtimeContext;
  }

  @Override
  public final void onDismiss() {}

  @Override
  public final void onMessage(String paramString) {}

  @Override
  public final void onRequestError(MtopResponse paramMtopResponse) {}

  @Override
  public final void onShow() {}

  @Override
  public final void onSkuResult(SkuPanelResult paramSkuPanelResult) {
    paramSkuPanelResult.toString();
    // A new status and SKU model are built for each result, so no earlier selection is reused.
    AriseDetailStatus status = new AriseDetailStatus();
    SkuInfoModel skuInfoModel = new SkuInfoModel();
    skuInfoModel.itemId = paramSkuPanelResult.getItemId();
    skuInfoModel.skuId = paramSkuPanelResult.getSkuId();
    int quantity = paramSkuPanelResult.getQuantity();
    // A quantity of zero or less from the panel is raised to 1, so the cart request always asks
    // for at least one unit.
    if (quantity < 1) {
      quantity = 1;
    }
    // The clamped value is used here; for example, 0 becomes 1 and 3 stays 3.
    status.setQuantity(quantity);
    status.setSelectedSkuInfo(skuInfoModel);
    JSONObject jSONObject = BottombarHelper.buildSingleItemParams(status);
    // These keys tag the cart addition as coming from the review list, in addition to the item
    // parameters.
    jSONObject.put("fromPage", "reviewlist");
    jSONObject.put("fromComponent", "reviewlist_buysame");
    jSONObject.put("bizEntrance", "review");
    jSONObject.put("addFrom", "review");
    // Success needs no handling; on error only the message text is logged.
    MiniCartProvider.getInstance().addToMiniCart(this.runtimeContext.getContext(), jSONObject, false, new AriseMiniCartAddListener() {
        @Override
        public void onResultError(MtopResponse paramMtopResponse, String paramString) {
          // Only the message string is logged; the MtopResponse is not inspected.
          Logger2.e(paramString);
        }

        @Override
        public void onResultSuccess(JSONObject paramJSONObject) {}
      });
  }

  @Override
  public final void onSheetReady(SkuPanelResult paramSkuPanelResult, ISkuPanelSheet paramISkuPanelSheet) {}
}
