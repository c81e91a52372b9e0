/*
 * Holds the page-level product detail data shared by the SKUs of one item: raw JSON arrays and
 * objects for images, props, price and benefit banners, plus parsed maps that link SKUs,
 * selections and per-SKU components. It is a plain holder, filled through setters and read through
 * getters, and no method here derives or checks anything. AriseDetailModel's constructor reads the
 * global model, property list, SKU info map, selection set and selected items from it to build its
 * AriseSkuModel. Those values should therefore be set before a detail model is built.
 */
package com.alvavia.android.pdp.core.detail;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serializable with a fixed serialVersionUID, so Java serialization of this model succeeds only if
 * every stored field value is serializable too.
 */
public class AriseDetailCommonModel implements Serializable {

    private static final long serialVersionUID = -4624839735062089928L;

    /**
     * Selected property per Integer key; AriseDetailModel passes this map unchanged into
     * AriseSkuModel.
     */
    private Map<Integer, SkuPropertyModel> selectedSkuItems;

    private Map<String, SkuComponentsModel> allSkuComponents;

    private Map<String, Boolean> propPathsForOutofstockMap;

    private Set<String> allSelections;

    private JSONArray skuInfo;

    private JSONArray itemImages;

    private JSONArray bottomBenefitPointList;

    private JSONArray props;
    /**
     * 板块结构 SkuSectionsModel
     */
    public Map<String, SkuSectionsModel> skuUiStructures;
    /**
     * Declared as HashMap rather than Map, so its setter, its getter and the AriseSkuModel built
     * from it all work with that concrete type.
     */
    private HashMap<String, SkuInfoModel> skuInfoMap;
    private JSONObject priceInfo;

    private JSONObject sizeFeedback;
    private GlobalModel globalModel;
    private JSONArray benefitPointList;
    // 特殊的文字展示
    private JSONObject toastMsg;
    // extend fields
    private JSONObject extendMaps;
    /**
     * Read and written only through getAsync and setAsync even though the field name differs from
     * theirs; it may be null, so callers must check before use.
     */
    @Nullable
    private Map<String, JSONObject> asnyc;

    private JSONObject loyaltyBannerMap;
    // new user voucher
    private JSONObject newUserVoucherMap;
    /**
     * Public and nullable with no accessor, so any holder of this model can read or replace it
     * directly.
     */
    public @Nullable JSONObject ratingViewDxData;

    private String defaultSkuId;

    private String productTitle;
    private String sellerId;
    /**
     * Stays false until setOnlyOneSelection is called; this class never computes it from the
     * selection data.
     */
    private boolean onlyOneSelection;
    private List<SkuPropertyModel> skuPropertyModels;

    public Set<String> getAllSelections() {
        return allSelections;
    }

    public Map<String, SkuComponentsModel> getAllSkuComponents() {
        return allSkuComponents;
    }

    @Nullable
    public Map<String, JSONObject> getAsync() {
        return asnyc;
    }

    public JSONArray getBenefitPointList() {
        return benefitPointList;
    }

    public JSONArray getBottomBenefitPointList() {
        return bottomBenefitPointList;
    }

    public String getDefaultSkuId() {
        return defaultSkuId;
    }

    public JSONObject getExtendMaps() {
        return extendMaps;
    }

    /**
     * Returns the toastMsg field, which only setExtraPlainMsg writes, so the accessor pair and the
     * field hold the same value under different names.
     */
    public JSONObject getExtraPlainMsg() {
        return toastMsg;
    }

    public GlobalModel getGlobalModel() {
        return globalModel;
    }

    public JSONArray getItemImages() {
        return itemImages;
    }

    public JSONObject getNewUserVoucherMap() {
        return newUserVoucherMap;
    }

    public JSONObject getPriceInfo() {
        return priceInfo;
    }

    public Map<String, Boolean> getPropPathsForOutofstockMap() {
        return propPathsForOutofstockMap;
    }

    public JSONArray getProps() {
        return props;
    }

    public Map<Integer, SkuPropertyModel> getSelectedSkuItems() {
        return selectedSkuItems;
    }

    public String getSellerId() {
        return sellerId;
    }

    public JSONObject getSizeFeedback() {
        return sizeFeedback;
    }

    public JSONArray getSkuInfo() {
        return skuInfo;
    }

    public HashMap<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public List<SkuPropertyModel> getSkuPropertyModels() {
        return skuPropertyModels;
    }

    /**
     * @return sku section structure / sku级别种的板块结构
     */
    public Map<String, SkuSectionsModel> getSkuUiStructures() {
        return skuUiStructures;
    }

    public boolean isOnlyOneSelection() {
        return onlyOneSelection;
    }

    /**
     * Each setter stores the caller's reference itself and each getter hands it back, so a
     * collection changed through either side changes inside this model as well.
     */
    public void setAllSelections(Set<String> allSelections) {
        this.allSelections = allSelections;
    }

    public void setAllSkuComponents(Map<String, SkuComponentsModel> allSkuComponents) {
        this.allSkuComponents = allSkuComponents;
    }

    public void setAsync(@Nullable Map<String, JSONObject> asnyc) {
        this.asnyc = asnyc;
    }

    public void setBenefitPointList(JSONArray benefitPointList) {
        this.benefitPointList = benefitPointList;
    }

    public void setBottomBenefitPointList(JSONArray bottomBenefitPointList) {
        this.bottomBenefitPointList = bottomBenefitPointList;
    }

    public void setDefaultSkuId(String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public void setExtendMaps(JSONObject extendMaps) {
        this.extendMaps = extendMaps;
    }

    public void setExtraPlainMsg(JSONObject toastMsg) {
        this.toastMsg = toastMsg;
    }

    public void setGlobalModel(GlobalModel globalModel) {
        this.globalModel = globalModel;
    }

    public void setItemImages(JSONArray itemImages) {
        this.itemImages = itemImages;
    }

    public void setNewUserVoucherMap(JSONObject newUserVoucherMap) {
        this.newUserVoucherMap = newUserVoucherMap;
    }

    public void setOnlyOneSelection(boolean onlyOneSelection) {
        this.onlyOneSelection = onlyOneSelection;
    }

    public void setPriceInfo(JSONObject priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setPropPathsForOutofstockMap(Map<String, Boolean> propPathsForOutofstockMap) {
        this.propPathsForOutofstockMap = propPathsForOutofstockMap;
    }

    public void setProps(JSONArray props) {
        this.props = props;
    }

    public void setSelectedSkuItems(Map<Integer, SkuPropertyModel> selectedSkuItems) {
        this.selectedSkuItems = selectedSkuItems;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSizeFeedback(JSONObject sizeFeedback) {
        this.sizeFeedback = sizeFeedback;
    }

    public void setSkuInfo(JSONArray skuInfo) {
        this.skuInfo = skuInfo;
    }

    public void setSkuInfoMap(HashMap<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap = skuInfoMap;
    }

    public void setSkuPropertyModels(List<SkuPropertyModel> skuPropertyModels) {
        this.skuPropertyModels = skuPropertyModels;
    }

    public void setSkuUiStructures(Map<String, SkuSectionsModel> skuUiStructures) {
        this.skuUiStructures = skuUiStructures;
    }
}
