/*
 * Operations callable on either sheet kind: loading-bar state, section update and dismissal.
 */
package com.zalnotra.android.sku.arise.core;

import com.zalnotra.android.sku.arise.model.SkuSections;

public interface ISkuPanelSheet {

  boolean isLoadingVisible();

  void showLoading();

  void updatePanel(SkuSections skuSections);

  void hideLoading();

  void dismiss();
}
