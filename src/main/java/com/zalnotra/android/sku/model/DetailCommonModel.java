/*
 * Serializable holder for product-level SKU data shared by every SKU of a product: the title, the
 * seller, the global settings, the property lists, the per-SKU info and component maps, and the
 * current per-group selection. Setters store the references they are given and getters return
 * them, with no copying or validation, so callers share and mutate the same collections.
 * DetailModel's constructor reads the global model, property list, info map, selection set and
 * selected items through these getters to build its SkuModel. Whatever these fields hold at build
 * time is what that SkuModel receives.
 */
package com.zalnotra.android.sku.model;

import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.pdp.common.model.SkuSectionsV2Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model common to the different skuModels. This includes variables like productTitle, globalModel,
 * selectedSkuItems, onlyOneSelection etc.
 */
public class DetailCommonModel implements Serializable {
    /**
     * Fixed value, so previously serialized instances stay readable; changing it makes that data
     * fail to deserialize.
     */
    private static final long serialVersionUID = -4624839735062089928L;

    private Set<String> allSelections;
    private Map<String, SkuComponentsModel> allSkuComponents;
    private GlobalModel globalModel;
    private String sellerId;
    private HashMap<String,SkuInfoModel> skuInfoMap;
    /**
     * Keyed by property group index. DetailModel hands this same map to SkuModel as its initial
     * selection record, so select and unSelect calls there change this map too.
     */
    private Map<Integer, SkuPropertyModel> selectedSkuItems;
    private List<SkuPropertyModel> skuPropertyModels;
    private String productTitle;
    private boolean onlyOneSelection;

    /**
     * Public and created empty, so callers can read and write it without a null check; nothing in
     * this class fills it.
     */
    public Map<String, Boolean> wishlistCache = new HashMap<>();

    /**
     * Public, and also reachable through getSkuUiStructures and setSkuUiStructures, so both paths
     * reach the same field; it starts as null.
     */
    public Map<String,SkuSectionsV2Model> skuUiStructures;

    public Set<String> getAllSelections() {
        return allSelections;
    }

    public Map<String, SkuComponentsModel> getAllSkuComponents() {
        return allSkuComponents;
    }

    public GlobalModel getGlobalModel() {
        return globalModel;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public Map<Integer, SkuPropertyModel> getSelectedSkuItems() {
        return selectedSkuItems;
    }

    public String getSellerId() {
        return sellerId;
    }

    public HashMap<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public List<SkuPropertyModel> getSkuPropertyModels() {
        return skuPropertyModels;
    }


    public Map<String,SkuSectionsV2Model> getSkuUiStructures() {
        return skuUiStructures;
    }

    public boolean isOnlyOneSelection() {
        return onlyOneSelection;
    }

    public void setAllSelections(Set<String> allSelections) {
        this.allSelections = allSelections;
    }

    public void setAllSkuComponents(Map<String, SkuComponentsModel> allSkuComponents) {
        this.allSkuComponents = allSkuComponents;
    }

    public void setGlobalModel(GlobalModel globalModel) {
        this.globalModel = globalModel;
    }

    public void setOnlyOneSelection(boolean onlyOneSelection) {
        this.onlyOneSelection = onlyOneSelection;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setSelectedSkuItems(Map<Integer, SkuPropertyModel> selectedSkuItems) {
        this.selectedSkuItems = selectedSkuItems;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * Takes a HashMap rather than a Map because SkuModel's constructor parameter is declared as a
     * HashMap.
     */
    public void setSkuInfoMap(HashMap<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap=skuInfoMap;
    }

    public void setSkuPropertyModels(List<SkuPropertyModel> skuPropertyModels) {
        this.skuPropertyModels = skuPropertyModels;
    }

    public void setSkuUiStructures(Map<String,SkuSectionsV2Model> skuUiStructures) {
        this.skuUiStructures = skuUiStructures;
    }


}
