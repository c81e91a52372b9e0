/*
 * Callback that receives each updated SKU panel result from the panel.
 */
package com.zalnotra.android.sku.arise.core;

import com.zalnotra.android.sku.arise.model.SkuPanelResult;

public interface SkuPanelUpdateListener {
    void onUpdate(SkuPanelResult skuPanelResult);
}
