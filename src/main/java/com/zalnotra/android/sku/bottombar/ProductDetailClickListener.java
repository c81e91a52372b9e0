/*
 * Handles taps on the product-detail second action. It opens jumpUrl through Dragon navigation
 * when jumpUrl is non-empty, then reports "productDetail" with its tracking to the bar's listener.
 */
package com.zalnotra.android.sku.bottombar;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.nav.Dragon;

final class ProductDetailClickListener implements View.OnClickListener
{
  final AbsMainBottomBar bottomBar;
  final String jumpUrl;
  final JSONObject tracking;

  ProductDetailClickListener(SkuPanelBottomBar bar, String url, JSONObject tracking) {
    this.bottomBar = bar;
    this.jumpUrl = url;
    this.tracking = tracking;
  }

  @Override
  public void onClick(View v) {
    if (!TextUtils.isEmpty(jumpUrl)) {
      Dragon.fromUrl(bottomBar.getContext(), jumpUrl).start();
    }

    // Navigation happens before this check, so the page opens even while the bar has no SKU
    // components; only the callback is skipped.
    if (bottomBar.skuComponents == null) {
      return;
    }

    if (bottomBar.clickListener != null) {
      bottomBar.clickListener.onBottomBarClick("productDetail", "add to cart", tracking);
    }
  }
}
