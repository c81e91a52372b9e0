/*
 * Finishes the buy-same request started from a review. Every outcome first clears the handler's
 * in-progress flag and dismisses the loading dialog. A success passes a message built from the SKU
 * text to Logger2.e. An error, or an explicit success=false, passes the not-available message
 * instead. It then reopens SKU selection on the UI thread with the item id and the page's current
 * SKU id.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Locale;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the add-review-SKU request; on failure it reopens SKU selection for the current
 * item.
 */
class BuySameAddToCartListener extends LazAbsRemoteListener {
  /**
   * Gives access to the page context and is passed as the owner to clearBuySameInProgress and
   * handleSkuSelect.
   */
  final ReviewListEventHandler handler;
  /**
   * Text inserted into the success message pattern.
   */
  final String skuInfo;
  final String itemId;
  /**
   * Dismissed on both outcomes, inside the try block.
   */
  final LoadingDialog loadingDialog;
  final DXRuntimeContext runtimeContext;

  BuySameAddToCartListener(ReviewListEventHandler handler, LoadingDialog loadingDialog, String skuInfo, String itemId, DXRuntimeContext runtimeContext) {
    this.handler = handler;
    this.loadingDialog = loadingDialog;
    this.skuInfo = skuInfo;
    this.itemId = itemId;
    this.runtimeContext = runtimeContext;
  }

  @Override
  public void onResultError(MtopResponse paramMtopResponse, String paramJSONObject) {
    // Runs before the try block, so it happens even if dismissing the dialog or reading resources
    // throws.
    ReviewListEventHandler.clearBuySameInProgress(this.handler);
    try {
      this.loadingDialog.dismiss();
      Logger2.e(this.handler.pageContext.getActivity().getString(R.string.arise_review_not_available_sku));
      // Only itemId and skuId are passed; handleSkuSelect gets them together with the stored
      // runtime context.
      JSONObject params = new JSONObject();
      params.put("itemId", this.itemId);
      // The SKU id is read from the page context when the request ends, not when it was sent.
      params.put("skuId", this.handler.pageContext.getSkuId());
      // Posted to the UI thread because the listener callback may arrive on another thread.
      TaskExecutor.postUi(new Runnable() {
          @Override
          public final void run() {
            ReviewListEventHandler.handleSkuSelect(BuySameAddToCartListener.this.handler, params, BuySameAddToCartListener.this.runtimeContext);
          }
        });
      return;
    }
    catch (Throwable throwable) {
      AppLogger.e("MRVReviewListHandler", throwable.toString());
      return;
    }
  }

  @Override
  public void onResultSuccess(JSONObject result) {
    String s;
    // Cleared before the try block, so a later exception cannot leave the buy-same flag set.
    ReviewListEventHandler.clearBuySameInProgress(this.handler);
    try {
      this.loadingDialog.dismiss();
      // A response without a "success" key counts as success; only an explicit false takes the
      // fallback branch.
      boolean result_flg = result.containsKey("success") ? result.getBooleanValue("success") : true;
      // Example: a resource text "Added %@" becomes the pattern "Added %s", and with skuInfo "Red"
      // the logged text is "Added Red". A null skuInfo prints as "null".
      if (result_flg) {
        // The "@" markers in the resource become "s" so the text becomes a format pattern for the
        // SKU text, e.g. "%@" turns into "%s".
        s = this.handler.pageContext.getActivity().getString(R.string.arise_review_add_success).replace("@", "s");
        // Locale.ENGLISH keeps the formatting the same whatever the device locale is.
        Logger2.e(String.format(Locale.ENGLISH, s, skuInfo));
      } else {
        // An explicit false takes the same recovery as onResultError.
        Logger2.e(this.handler.pageContext.getActivity().getString(R.string.arise_review_not_available_sku));
        JSONObject params = new JSONObject();
        params.put("itemId", this.itemId);
        params.put("skuId", this.handler.pageContext.getSkuId());
        TaskExecutor.postUi(new Runnable() {
            @Override
            public final void run() {
              ReviewListEventHandler.handleSkuSelect(BuySameAddToCartListener.this.handler, params, BuySameAddToCartListener.this.runtimeContext);
            }
          });
      }
    }
    catch (Throwable throwable) {
      // A missing activity, dialog error or bad format string is only logged, so the callback
      // never throws.
      AppLogger.e("MRVReviewListHandler", throwable.toString());
    }
  }
}
