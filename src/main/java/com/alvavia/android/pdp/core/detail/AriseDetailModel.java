/*
 * Snapshot of one product detail state that combines the shared common model with the selected
 * SKU's info and components. It is created through AriseDetailModelBuilder: build passes the
 * builder to the package-private constructor, which copies the fields and at once derives skuModel
 * from the common model. The extra add-to-cart arguments are the one part that can change after
 * construction.
 */
package com.alvavia.android.pdp.core.detail;

import androidx.annotation.NonNull;

import com.alvavia.android.pdp.business.sku.AriseSkuModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class AriseDetailModel implements Serializable {

    private static final long serialVersionUID = -4135686257065394921L;

    public final SkuInfoModel selectedSkuInfo;
    public final AriseDetailCommonModel commonModel;
    public final SkuComponentsModel skuComponentsModel;
    public final Map<String, SkuComponentsModel> allSkuComponents;
    @NonNull
    public final AriseSkuModel skuModel;

    private HashMap<String, String> extraAddToCartArgs;

    /**
     * Creates the map on first use when neither the builder nor an earlier call supplied one; a
     * repeated key overwrites its earlier value.
     */
    public void addExtraAddToCartArg(String key, String value) {
        if (extraAddToCartArgs == null) {
            extraAddToCartArgs = new HashMap<>();
        }
        extraAddToCartArgs.put(key, value);
    }

    public HashMap<String, String> getExtraAddToCartArgs() {
        return extraAddToCartArgs;
    }

    /**
     * commonModel must be non-null because five of its getters are called to create skuModel;
     * building without setCommonModel throws a NullPointerException.
     */
    AriseDetailModel(AriseDetailModelBuilder builder) {
        selectedSkuInfo = builder.selectedSkuInfo;
        commonModel = builder.commonModel;
        skuComponentsModel = builder.skuComponentsModel;
        allSkuComponents = builder.allSkuComponents;

        // Keeps the builder's map reference, so models built from the same builder share one map
        // and an addExtraAddToCartArg on one shows up in the others.
        extraAddToCartArgs = builder.extraAddToCartArgs;

        skuModel = new AriseSkuModel(selectedSkuInfo,
                commonModel.getGlobalModel(),
                commonModel.getSkuPropertyModels(),
                commonModel.getSkuInfoMap(),
                commonModel.getAllSelections(),
                commonModel.getSelectedSkuItems(),
                skuComponentsModel, allSkuComponents);
    }

    public static AriseDetailModelBuilder newBuilder() {
        return new AriseDetailModelBuilder();
    }

    public static final class AriseDetailModelBuilder {
        private SkuInfoModel selectedSkuInfo;

        private AriseDetailCommonModel commonModel;
        private SkuComponentsModel skuComponentsModel;

        private Map<String, SkuComponentsModel> allSkuComponents;

        private HashMap<String, String> extraAddToCartArgs;

        AriseDetailModelBuilder() {}

        public final AriseDetailModel build() {
            return new AriseDetailModel(this);
        }

        /**
         * Raw Map and HashMap parameters are accepted unchecked, so wrongly typed entries surface
         * only when they are read.
         */
        public final void setAllSkuComponents(Map allSkuComponents) {
            this.allSkuComponents = allSkuComponents;
        }

        public final void setCommonModel(@NonNull AriseDetailCommonModel commonModel) {
            this.commonModel = commonModel;
        }

        public final void setExtraAddToCartArgs(HashMap extraAddToCartArgs) {
            this.extraAddToCartArgs = extraAddToCartArgs;
        }

        public final void setSelectedSkuInfo(SkuInfoModel selectedSkuInfo) {
            this.selectedSkuInfo = selectedSkuInfo;
        }

        public final void setSkuComponentsModel(@NonNull SkuComponentsModel skuComponentsModel) {
            this.skuComponentsModel = skuComponentsModel;
        }
    }
}
