/*
 * Mutable state of the SKU panel: the current DetailModel, the selected SKU and a quantity that
 * starts at 1. updateDetailModel swaps in a new DetailModel, carries the previous selection record
 * across and resets the selected SKU to the new model's. getProductTitle and getSkuModel need a
 * model to have been set first.
 */
package com.zalnotra.android.sku.model;

import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.sku.bottombar.SkuCartItemHelper;

import java.io.Serializable;

public class DetailStatus implements Serializable {
    private DetailModel currentDetailModel;
    private SkuInfoModel selectedSku;
    /**
     * Kept separately from SkuModel's own quantity record; setQuantity changes only this field.
     */
    private long quantity = 1;

    /**
     * Delegates the decision to SkuCartItemHelper, passing this whole status object.
     */
    public boolean canAddToCart() {
        return SkuCartItemHelper.isActionEnabled(this, 938);
    }

    public String getProductTitle() {
        return currentDetailModel.commonModel.getProductTitle();
    }

    public long getQuantity() {
        return quantity;
    }

    public DetailModel getSelectedModel() {
        return currentDetailModel;
    }

    public SkuInfoModel getSelectedSku() {
        return selectedSku;
    }

    public SkuModel getSkuModel() {
        return currentDetailModel.skuModel;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setSelectedSkuInfo(SkuInfoModel skuInfo) {
        this.selectedSku = skuInfo;
    }

    /**
     * Before the swap, the new SkuModel takes over the old one's selection map, so per-group
     * choices survive the model change; the first call has nothing to carry over.
     */
    public void updateDetailModel(DetailModel updated) {
        if (currentDetailModel != null) {
            updated.skuModel.recoverSkuInfo(currentDetailModel.skuModel);
        }
        currentDetailModel = updated;
        setSelectedSkuInfo(currentDetailModel.selectedSkuInfo);
    }
}
