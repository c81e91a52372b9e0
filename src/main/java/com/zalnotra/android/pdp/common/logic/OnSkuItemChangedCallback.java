/*
 * Callback for a SKU item change, carrying the index, property model, selection state, the item
 * and whether the change was manual.
 */
package com.zalnotra.android.pdp.common.logic;

import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

public interface OnSkuItemChangedCallback {
    void onSkuItemChanged(int skuIndex, SkuPropertyModel skuPropertyModel, boolean isSkuItemSelected, ISkuItem skuItem, boolean manually);
}
