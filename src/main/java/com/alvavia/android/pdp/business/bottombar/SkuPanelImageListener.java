/*
 * Update listener that, on each SKU panel change, loads the result's image URL as the main image
 * of the detail page view, reached through the page context.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.zalnotra.android.sku.arise.core.SkuPanelUpdateListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

final class SkuPanelImageListener implements SkuPanelUpdateListener {
  final AriseBottomBarPresenter presenter;

  SkuPanelImageListener(AriseBottomBarPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onUpdate(SkuPanelResult result) {
    this.presenter.pageContext.getSilkRoadDetailPresenter().getView().loadMainImage(result.imageUrl);
  }
}
