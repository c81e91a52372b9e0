/*
 * Tracks the user's state on a product page: the detail model in use, the selected SKU and the
 * quantity. updateDetailModel swaps in a new model and carries SKU choices over from the old one.
 * canAddToCart reads the current model's variation section to decide whether every property has a
 * chosen value.
 */
package com.alvavia.android.pdp.core.detail;

import android.text.TextUtils;

import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.pdp.business.sku.AriseSkuModel;
import com.alvavia.android.pdp.business.sku.SkuPropertyModel;
import com.alvavia.android.pdp.business.sku.VariationsSectionModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AriseDetailStatus implements Serializable {

    /**
     * Starts at 1; setQuantity stores any int without a range check.
     */
    private int quantity = 1;
    private SkuInfoModel selectedSku;
    //当前详情模型
    private AriseDetailModel currentDetailModel;

    /**
     * Uses the first section whose type starts with variations_ and requires every listed property
     * to have a non-empty selectedVid; with no such list it falls back to isSingleSku. For three
     * properties with two chosen, skuItems holds 2 entries, and since 2 != 3 the result is false.
     * Values are keyed by pid, so two properties sharing a pid also give false.
     */
    public boolean canAddToCart() {
        AriseDetailModel selectedModel = getSelectedModel();
        if (selectedModel == null || selectedModel.skuComponentsModel == null) {
            return false;
        }
        List<SkuPropertyModel> list = null;
        for (SectionModel sectionModel: selectedModel.skuComponentsModel.sections) {
            if (sectionModel == null || TextUtils.isEmpty(sectionModel.getType())) {
                // Ends the whole scan, so a variations section placed after a null or untyped
                // section is never reached.
                break;
            }
            try {
                if (sectionModel.getType().startsWith("variations_")) {
                    list = new VariationsSectionModel(sectionModel.getData()).getProps();
                    break;
                }
            } catch (Exception e) {
                LogUtils.reportException("pdp", "SkuComponentsModel.getVariationsProps", e);
            }
        }
        if (CollectionUtils2.isEmpty(list)) {
            return isSingleSku();
        }

        final int count = list.size();
        HashMap<String, String> skuItems = new HashMap<>();
        for (SkuPropertyModel spm: list) {
            if (!TextUtils.isEmpty(spm.selectedVid)) {
                skuItems.put(spm.pid, spm.selectedVid);
            }
        }

        if (skuItems.size() != count) {
            return false;
        }
        return true;
    }

    public int getQuantity() {
        return quantity;
    }

    public AriseDetailModel getSelectedModel() {
        return currentDetailModel;
    }

    public SkuInfoModel getSelectedSku() {
        return selectedSku;
    }

    public AriseSkuModel getSkuModel() {
        if (currentDetailModel == null) {
            return null;
        }

        return currentDetailModel.skuModel;
    }

    /**
     * True for zero or one component set, false when there is no model or no map.
     */
    public boolean isSingleSku() {
        if (currentDetailModel != null && currentDetailModel.allSkuComponents != null) {
            return currentDetailModel.allSkuComponents.size() <= 1;
        }
        return false;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSelectedSkuInfo(SkuInfoModel selectedSku) {
        this.selectedSku = selectedSku;
    }

    /**
     * detailModel must not be null. The old model's SKU state is recovered into the new one before
     * the swap, and selectedSku is then reset to the new model's selectedSkuInfo, replacing any
     * earlier setSelectedSkuInfo value.
     */
    public void updateDetailModel(AriseDetailModel detailModel) {
        AriseDetailModel oldModel = this.currentDetailModel;
        if (oldModel != null) {
            detailModel.skuModel.recoverSkuInfo(oldModel.skuModel);
        }
        this.currentDetailModel = detailModel;
        this.setSelectedSkuInfo(currentDetailModel.selectedSkuInfo);
    }
}
