/*
 * Handles taps on the buy-now second action by reporting "buyNow", labelled "add to cart", with
 * the section's tracking to the bar's listener. Taps are ignored while the bar has no SKU
 * components or no listener.
 */
package com.zalnotra.android.sku.bottombar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

final class BuyNowClickListener implements View.OnClickListener
{
  final AbsMainBottomBar bottomBar;
  final JSONObject tracking;

  BuyNowClickListener(SkuPanelBottomBar bar, JSONObject tracking) {
    this.bottomBar = bar;
    this.tracking = tracking;
  }

  @Override
  public void onClick(View v) {
    if (bottomBar.skuComponents == null) {
      return;
    }

    if (bottomBar.clickListener != null) {
      bottomBar.clickListener.onBottomBarClick("buyNow", "add to cart", tracking);
    }
  }
}
