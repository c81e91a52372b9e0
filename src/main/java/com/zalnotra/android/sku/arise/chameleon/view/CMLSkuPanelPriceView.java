/*
 * Price section of the SKU panel, which picks the PDP template when bizType equals "PDP" ignoring
 * case and the default one otherwise.
 */
package com.zalnotra.android.sku.arise.chameleon.view;

import android.content.Context;
import android.util.AttributeSet;

public class CMLSkuPanelPriceView extends SkuPanelBaseView{

  public CMLSkuPanelPriceView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
  }

  @Override
  String getElementTag() {
    if("PDP".equalsIgnoreCase(bizType))
    return "arise_pdp_biz_sku_pannel_price";
    return "arise_sku_panel_price";
  }
}
