/*
 * Listener on the SKU panel that turns its results into presenter actions. A buy-now result is run
 * on the presenter's action executor. That task either closes the panel and launches mini
 * checkout, or runs the login-and-add buy-now flow with the result's item, SKU and quantity. An
 * add-to-cart result shows a SKU toast on the detail page. Show and dismiss are relayed to the
 * optional panel callback, and dismissal also closes the panel and notifies the detail view.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import mtopsdk.mtop.domain.MtopResponse;

final class SkuPanelActionListener implements SkuPanelListener {
  final AriseBottomBarPresenter presenter;
  final JSONObject object;

  SkuPanelActionListener(AriseBottomBarPresenter presenter, JSONObject object) {
    this.presenter = presenter;
    this.object = object;
  }

  @Override
  public final void onRequestError(MtopResponse response) {
  }

  @Override
  public final void onMessage(String message) {
  }

  @Override
  public final void onSheetReady(SkuPanelResult result, ISkuPanelSheet sheet) {
  }

  @Override
  public final void onSkuResult(final SkuPanelResult result) {
    String action = result.getAction();
    if ("buyNow".equals(action)) {
      this.presenter.actionExecutor.execute(new Runnable() {
        @Override
        public final void run() {
          if (SkuPanelActionListener.this.presenter.isMiniCheckoutEnabled()) {
            // buy now for Tracking
            AriseBottomBarPresenter.closeSkuPanel(SkuPanelActionListener.this.presenter);
            AriseBottomBarPresenter.launchMiniCheckoutWithResult(SkuPanelActionListener.this.presenter, result.getTracking(), result);
          } else {
            // An empty JSON object is passed in the place where the mini-checkout path uses the
            // result's tracking, and the listener's stored object goes last.
            AriseBottomBarPresenter.buyNowLoginAndAdd(SkuPanelActionListener.this.presenter, result.getItemId(), result.getSkuId(), result.getQuantity(), new JSONObject(), SkuPanelActionListener.this.object);
          }
        }
      });
    }
    // A separate if rather than an else, but an action can equal only one of these strings, so at
    // most one branch runs.
    if("addToCart".equals(action)){
      this.presenter.pageContext.getSilkRoadDetailPresenter().getView().showSkuToast(result);
    }
  }

  @Override
  public final void onShow() {
    if (this.presenter.skuPanelCallback != null) {
      this.presenter.skuPanelCallback.onSkuPanelShow();
    }
  }

  @Override
  public final void onDismiss() {
    // The panel is closed only while the presenter still holds a panel reference; both callbacks
    // are null-checked because they are optional.
    if (this.presenter.skuPanel != null) {
      AriseBottomBarPresenter.closeSkuPanel(this.presenter);
    }
    if (this.presenter.skuPanelCallback != null) {
      this.presenter.skuPanelCallback.onSkuPanelDismiss();
    }
    this.presenter.pageContext.getSilkRoadDetailPresenter().getView().onSkuPanelClosed();
  }
}
