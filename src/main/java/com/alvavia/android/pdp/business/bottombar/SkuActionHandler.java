/*
 * Routes SKU action callbacks back into the bottom bar presenter, reading its detail status,
 * activity and page context instead of keeping state of its own.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.zalnotra.android.pdp.module.gallery.ImageGalleryActivity;
import com.zalnotra.android.sku.arise.core.ISkuAction;

import java.util.ArrayList;

final class SkuActionHandler implements ISkuAction {
  final AriseBottomBarPresenter presenter;

  SkuActionHandler(AriseBottomBarPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Tracks a sku panel event.
   */
  @Override
  public final void onPropSelected(JSONObject propPath) {
    PdpTracker.trackAddToCartFromStatus(this.presenter.detailStatus, this.presenter.activity, propPath);
  }

  /**
   * Opens the image gallery at the given position.
   */
  @Override
  public final void onQuantityChanged(int position, ArrayList galleryInfo) {
    // The integer argument becomes the gallery's start position and the list its data. The page
    // session id ties the gallery to this page, and the result returns to the presenter's
    // activity.
    ImageGalleryActivity.startActivityForResult(this.presenter.activity, galleryInfo, position, this.presenter.pageContext.getPageSessionId(), "gallery");
  }
}
