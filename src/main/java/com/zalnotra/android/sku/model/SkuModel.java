/*
 * Holds the selection state of one product's SKU chooser: the selected SKU, the chosen property
 * for each group, a quantity, and lookup tables for SKU info and bottom-bar components. select and
 * unSelect keep each property's defaultSelected flag in step with the selection map. changeSku and
 * updateQuantity replace the current SKU and quantity. recoverSkuInfo lets a newly built model
 * take over an older model's selection map. Lookups return null when a SKU, a prop path or a chat
 * section is not found.
 */
package com.zalnotra.android.sku.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sku model for sku info.
 * The sku model includes the global info and all sku properties.
 */
public class SkuModel implements Serializable {

    /**
     * All the options SkuProperty in the same group
     */
    public final List<SkuPropertyModel> skuPropertyModels;

    /**
     * All the sku list include its price, stock and propPath
     */
    public final Map<String,SkuInfoModel> skuInfoMap;
    /**
     * Set of all selections
     */
    public final Set<String> allSelections;

    public GlobalModel utils;

    /**
     * Currently selected sku.
     */
    @NonNull
    private SkuInfoModel selectedSkuInfo;

    private long quantityRecord;
    /**
     * The empty map here is replaced by the constructor's selectedSkuItems argument, and
     * setSelectionRecord later swaps in the caller's map without copying it.
     */
    private Map<Integer, SkuPropertyModel> selectionRecord = new HashMap<>();

    private SkuComponentsModel skuComponentsModel;

    private Map<String, SkuComponentsModel> allSkuComponents;

    public SkuModel(@NonNull SkuInfoModel selectedSkuInfo,
                    @NonNull GlobalModel globalModel,
                    List<SkuPropertyModel> propertyModels,
                    HashMap<String, SkuInfoModel> skuInfoMap,
                    Set<String> allSelections,
                    Map<Integer, SkuPropertyModel> selectedSkuItems,
                    SkuComponentsModel skuComponentsModel,
                    Map<String, SkuComponentsModel> allSkuComponents) {
        this.selectedSkuInfo = selectedSkuInfo;
        this.utils = globalModel;
        this.skuPropertyModels = propertyModels;
        // A null map becomes an empty one so getSkuInfoModelByPropPath can loop without a null
        // check; the other collections are stored as given.
        this.skuInfoMap = skuInfoMap == null? new HashMap<>():skuInfoMap;
        this.allSelections = allSelections;
        // A new model always starts at quantity 1.
        this.quantityRecord = 1;
        this.selectionRecord = selectedSkuItems;
        this.skuComponentsModel = skuComponentsModel;
        this.allSkuComponents = allSkuComponents;
    }

    /**
     * Replaces only the selected SKU; the selection record and the quantity stay as they were.
     */
    public void changeSku(@NonNull SkuInfoModel skuInfoModel) {
        this.selectedSkuInfo = skuInfoModel;
    }

    @Nullable
    public SkuComponentsModel getBottomBarModel() {
        // Looks up the selected SKU's components in the all-SKU map. On a miss it commits a
        // failure alarm with the SKU id to AppMonitor and returns null, so callers must handle
        // null.
        String skuId = selectedSkuInfo.skuId;
        SkuComponentsModel model = allSkuComponents.get(skuId);
        if (model == null) {
            model = null;
            AppMonitor.Alarm.commitFail("Page_Pdp", "Sku_Selection",
                    "nullSkuSectionsModel", selectedSkuInfo.skuId);
        }
        return model;
    }

    /**
     * Get chat action url which will provided in bottombar section.
     *
     * @return chat url string
     */
    public String getChatUrl() {
        // Reads the bottom bar of the components model given at construction, not the per-SKU one
        // from getBottomBarModel. The first section of type "chat" is used, and its data's
        // actionUrl is returned.
        for (SectionModel model : skuComponentsModel.bottomBar) {
            if (model.getType().equals("chat")) {
                return model.getData().getString("actionUrl");
            }
        }
        return null;
    }

    public GlobalModel getGlobalModel() {
        return utils;
    }

    public long getQuantity() {
        return quantityRecord;
    }

    /**
     * @return the sku object which holds the price, stock, etc. information.
     */
    @NonNull
    public SkuInfoModel getSelectedSkuInfo() {
        return selectedSkuInfo;
    }

    /**
     * Returns the same map as getSelectionRecord.
     */
    public Map<Integer, SkuPropertyModel> getSelection() {
        return selectionRecord;
    }

    public Map<Integer, SkuPropertyModel> getSelectionRecord() {
        return selectionRecord;
    }

    /**
     * @return the sku info model
     */
    public SkuInfoModel getSkuInfoModelByPropPath(CharSequence property) {
        if (TextUtils.isEmpty(property)) {
            return null;
        }
        // Linear scan comparing each SKU's propPath text. An empty or null path returns null
        // before the scan; if several SKUs shared a path, the first met in the map's iteration
        // order would be returned.
        for (SkuInfoModel model : skuInfoMap.values()) {
            if (TextUtils.equals(model.propPath, property)) {
                return model;
            }
        }
        return null;
    }

    public boolean hasSizeProperty() {
        // False when the property list is null or empty; otherwise true as soon as one property is
        // flagged as a size.
        if (skuPropertyModels != null) {
            for (SkuPropertyModel model : skuPropertyModels) {
                if (model.isSizeProperty) {
                    return true;
                }
            }
        }
        return false;
    }

    public void recoverSkuInfo(SkuModel old) {
        // Shares the old model's map instead of copying it, so later select or unSelect calls
        // through either model change both.
        setSelectionRecord(old.getSelectionRecord());
    }

    public void select(int group, SkuPropertyModel property) {
        // Example: group 0 holds Red and Blue is selected, so Red's defaultSelected becomes false,
        // Blue's becomes true, and the map becomes {0: Blue}.
        SkuPropertyModel oldOne = selectionRecord.get(group);
        if (oldOne != null) {
            oldOne.defaultSelected = false;
        }

        property.defaultSelected = true;
        selectionRecord.put(group, property);
    }

    public void setSelectionRecord(Map<Integer, SkuPropertyModel> selection) {
        this.selectionRecord = selection;
    }

    public void unSelect(int group, SkuPropertyModel property) {
        // Clears the group whatever property it held, but clears the flag only on the passed
        // property, so passing a property other than the stored one leaves the stored one flagged.
        selectionRecord.remove(group);
        property.defaultSelected = false;
    }

    /**
     * Stored as given with no range check; DetailStatus keeps its own separate quantity.
     */
    public void updateQuantity(long quantity) {
        quantityRecord = quantity;
    }
}
