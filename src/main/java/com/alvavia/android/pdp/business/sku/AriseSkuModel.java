/*
 * Holds one SKU selection state: the selected SKU, the chosen quantity and the property chosen at
 * each property index. It also keeps maps from SKU id to SKU info and to bottom bar components.
 * changeSku swaps the selected SKU, and select and unSelect record choices while flipping each
 * property's defaultSelected flag. getBottomBarModel reads the components of the current SKU, and
 * recoverSkuInfo lets one model take over another's selection.
 */
package com.alvavia.android.pdp.business.sku;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AriseSkuModel implements Serializable {

    /**
     * Global model.
     */
    public GlobalModel utils;

    /**
     * Current sku info model. The sku info is changed by the user selection.
     */
    private SkuInfoModel selectedSkuInfo;

    /**
     * Quantity
     */
    private long quantityRecord;
    public final List<SkuPropertyModel> skuPropertyModels;
    /**
     * sku list
     */
    public final Map<String, SkuInfoModel> skuInfoMap;
    /**
     * record the user's selection
     */
    private Map<Integer, SkuPropertyModel> selectionRecord = new HashMap<>();
   public final Set<String> allSelections;

    private SkuComponentsModel skuComponentsModel;

    /**
     * Key:skuId
     */
    public Map<String, SkuComponentsModel> allSkuComponents;

    /**
     * Quantity always starts at 1. A null skuInfoMap becomes an empty map so
     * getSkuInfoModelByPropPath can iterate it. Other arguments are kept as given, so a null
     * selectionRecord replaces the field's initial empty map.
     */
    public AriseSkuModel(@NonNull SkuInfoModel selectedSkuInfo, @NonNull GlobalModel utils,
                         List<SkuPropertyModel> skuPropertyModels, HashMap<String, SkuInfoModel> skuInfoMap,
                         Set<String> allSelections,
                         Map<Integer, SkuPropertyModel> selectionRecord, SkuComponentsModel model, Map<String, SkuComponentsModel> allSkuComponents) {
        this.selectedSkuInfo = selectedSkuInfo;
        this.utils = utils;
        this.skuPropertyModels = skuPropertyModels;
        this.skuInfoMap = skuInfoMap != null ? skuInfoMap : new HashMap<>();
        this.allSelections = allSelections;
        quantityRecord = 1;
        this.selectionRecord = selectionRecord;
        this.skuComponentsModel = model;
        this.allSkuComponents = allSkuComponents;
    }

    public void changeSku(@NonNull SkuInfoModel selectedSkuInfo) {
        this.selectedSkuInfo = selectedSkuInfo;
    }

    @Nullable
    public SkuComponentsModel getBottomBarModel() {
        // Keyed by the selected SKU's id. A missing entry raises an AppMonitor failure alarm
        // carrying that id and returns null, so callers must handle null.
        SkuComponentsModel components = allSkuComponents.get(selectedSkuInfo.skuId);
        if (components == null) {
            AppMonitor.Alarm.commitFail("Page_Pdp", "Sku_Selection", "nullSkuSectionsModel", selectedSkuInfo.skuId);
        }
        return components;
    }

    public GlobalModel getGlobalModel() {
        return utils;
    }

    public long getQuantity() {
        return quantityRecord;
    }

    public SkuInfoModel getSelectedSkuInfo() {
        return selectedSkuInfo;
    }

    public Map<Integer, SkuPropertyModel> getSelection() {
        return selectionRecord;
    }

    public Map<Integer, SkuPropertyModel> getSelectionRecord() {
        return selectionRecord;
    }

    public SkuComponentsModel getSkuComponentsModel() {
        return skuComponentsModel;
    }

    /**
     * Linear scan that returns the first SKU info whose propPath equals the given path. A null,
     * empty or unmatched path gives null, and with duplicate paths the winner depends on HashMap
     * iteration order.
     */
    public SkuInfoModel getSkuInfoModelByPropPath(CharSequence currentPropPath) {
        if (TextUtils.isEmpty(currentPropPath)) {
            return null;
        }
        SkuInfoModel result = null;
        for (SkuInfoModel model : skuInfoMap.values()) {
            if (TextUtils.equals(model.propPath, currentPropPath)) {
                result = model;
                break;
            }
        }
        return result;

    }

    /**
     * The other model's selection record object is shared by reference. Only the selected SKU's
     * title is copied, and only when both models have a selected SKU.
     */
    public void recoverSkuInfo(AriseSkuModel originalSkuModel) {
        setSelectionRecord(originalSkuModel.getSelectionRecord());
        if (selectedSkuInfo != null && originalSkuModel.getSelectedSkuInfo() != null) {
            selectedSkuInfo.skuTitle = originalSkuModel.getSelectedSkuInfo().skuTitle;
        }
    }

    /**
     * Clears defaultSelected on the property previously recorded at this index before flagging the
     * new one. Reselecting the same property clears it and then sets it again, so it stays
     * flagged.
     */
    public void select(int propIdx, SkuPropertyModel skuPropertyModel) {
        SkuPropertyModel last = selectionRecord.get(propIdx);
        if (last != null) {
            last.defaultSelected = false;
        }
        skuPropertyModel.defaultSelected = true;

        selectionRecord.put(propIdx, skuPropertyModel);
    }

    /**
     * Acts only when not backtracking and every property row has a choice. With 3 rows and 2
     * choices nothing changes; with 3 rows and 3 choices, only the entry at propertyIndex is
     * marked and every entry is logged.
     */
    public void setLastSelectedProperty(int propertyIndex,boolean backtrack){
        if(!backtrack&&skuPropertyModels!=null&&selectionRecord != null &&selectionRecord.size()==skuPropertyModels.size()){
            for (Map.Entry<Integer, SkuPropertyModel> entry : selectionRecord.entrySet()) {
                if (entry.getKey() == propertyIndex){
                    entry.getValue().isLastSelected = true;
                }else {
                    entry.getValue().isLastSelected = false;
                }
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("slx_setLastSelectedProperty",entry.getKey()+"  "+entry.getValue().isLastSelected);
            }
        }
    }

    public void setLastSelectedProperty(boolean backtrack){
        if(!backtrack&&selectionRecord != null){
            for (Map.Entry<Integer, SkuPropertyModel> entry : selectionRecord.entrySet()) {
                entry.getValue().isLastSelected = false;
            }
        }
    }

    public void setSelectionRecord(Map<Integer, SkuPropertyModel> selectionRecord) {
        this.selectionRecord = selectionRecord;
    }

    /**
     * Clears the flag on the given property even if a different property was recorded at this
     * index.
     */
    public void unSelect(int propIdx, SkuPropertyModel skuPropertyModel) {
        selectionRecord.remove(propIdx);
        skuPropertyModel.defaultSelected = false;
    }

    public void updateQuantity(long quantity) {
        this.quantityRecord = quantity;
    }

}
