/*
 * Bundle of final references for one selected SKU, created through Builder. The caller sets the
 * selected SKU info, the shared DetailCommonModel, this SKU's components and the map of components
 * for all SKUs, then calls build(). The constructor keeps those references and builds a SkuModel
 * from them plus parts of the common model, so the common model must be set before build() or
 * construction fails on a null reference. Only the extra add-to-cart arguments can change
 * afterwards.
 */
package com.zalnotra.android.sku.model;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.model.SkuInfoModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail Model which composed by different children.
 */
public final class DetailModel implements Serializable {
    private static final long serialVersionUID = -4135686257065394921L;

    @NonNull
    public final SkuInfoModel selectedSkuInfo;
    public final SkuComponentsModel skuComponentsModel;
    @NonNull
    public final SkuModel skuModel;
    public final DetailCommonModel commonModel;
    public final Map<String, SkuComponentsModel> allSkuComponents;

    private Map<String, String> extraAddToCartArgs;

    DetailModel(DetailModel.Builder builder) {
        selectedSkuInfo = builder.selectedSkuInfo;
        commonModel = builder.commonModel;
        this.skuComponentsModel = builder.skuComponentsModel;
        allSkuComponents = builder.allSkuComponents;
        extraAddToCartArgs = builder.extraAddToCartArgs;
        // The SkuModel receives the same map and collection references as the common model, with
        // the selected-items map as its initial selection record; nothing is copied.
        skuModel = new SkuModel(selectedSkuInfo,
                commonModel.getGlobalModel(),
                commonModel.getSkuPropertyModels(),
                commonModel.getSkuInfoMap(),
                commonModel.getAllSelections(),
                commonModel.getSelectedSkuItems(),
                skuComponentsModel,
                allSkuComponents);
    }

    public static DetailModel.Builder newBuilder() {
        return new Builder();
    }

    /**
     * Creates the map on first use when the builder set none; otherwise it writes into the map
     * passed to setExtraAddToCartArgs, so the caller that passed it sees the new entry. A repeated
     * key overwrites the earlier value.
     */
    public void addExtraAddToCartArg(String key, String value) {
        if (extraAddToCartArgs == null) {
            extraAddToCartArgs = new HashMap<>();
        }
        extraAddToCartArgs.put(key, value);
    }

    public Map<String, String> getExtraAddToCartArgs() {
        return extraAddToCartArgs;
    }

    /**
     * Setters return void, so calls cannot be chained. build() may be called more than once,
     * producing separate DetailModels that share the same stored references.
     */
    public final static class Builder {
        private SkuInfoModel selectedSkuInfo;
        private DetailCommonModel commonModel;
        private SkuComponentsModel skuComponentsModel;
        private Map<String, SkuComponentsModel> allSkuComponents;
        private Map<String, String> extraAddToCartArgs;

        Builder() {
        }

        public final DetailModel build() {
            return new DetailModel(this);
        }

        public final void setAllSkuComponents(Map allSkuComponents) {
            this.allSkuComponents = allSkuComponents;
        }

        public final void setCommonModel(@NonNull DetailCommonModel model) {
            this.commonModel = model;
        }

        public final void setExtraAddToCartArgs(Map extraAddToCartArgs) {
            this.extraAddToCartArgs = extraAddToCartArgs;
        }

        public final void setSelectedSkuInfo(@NonNull SkuInfoModel selectedSkuInfo) {
            this.selectedSkuInfo = selectedSkuInfo;
        }

        public final void setSkuComponentsModel(@NonNull SkuComponentsModel model) {
            this.skuComponentsModel = model;
        }

    }
}
