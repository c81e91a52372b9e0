/*
 * View contract for the SKU panel: report an unselected SKU with a message, and dismiss.
 */
package com.zalnotra.android.sku.api;

import com.zalnotra.android.pdp.common.base.IBaseView;
import com.zalnotra.android.sku.model.SkuModel;

public interface SkuPanelView extends IBaseView {
    void onSkuNotSelected(SkuModel skuModel, String message);

    void dismissSku();
}
