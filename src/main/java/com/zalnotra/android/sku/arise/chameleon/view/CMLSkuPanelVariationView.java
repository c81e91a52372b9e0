/*
 * Variation section of the SKU panel; the PDP tag is singular and the default tag is plural,
 * "arise_sku_panel_variations".
 */
package com.zalnotra.android.sku.arise.chameleon.view;

import android.content.Context;
import android.util.AttributeSet;

public class CMLSkuPanelVariationView extends SkuPanelBaseView{

  public CMLSkuPanelVariationView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
  }

  @Override
  String getElementTag() {
    if("PDP".equalsIgnoreCase(bizType))
    return "arise_pdp_biz_sku_pannel_variation";
    return "arise_sku_panel_variations";
  }
}
