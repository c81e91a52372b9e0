package com.zalnotra.android.sku.arise.bottombar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.model.PdpSkuModel;

/**
 * Whether the sku panel's bottom buttons may act (a whole sku is chosen, and some stock is asked
 * for), and the add-to-cart parameters of the product page's panel.
 */
public final class SkuPanelBottombarHelper {

    private SkuPanelBottombarHelper() {
    }

    public static boolean hasSelectedSku(AriseSkuPanelDataStore dataStore) {
        return dataStore != null && dataStore.hasSelectedSku();
    }

    /** A sku is chosen and the quantity is at least one. */
    public static boolean canClickWithDataStore(AriseSkuPanelDataStore dataStore) {
        // A quantity of zero or less keeps the buttons inactive even when a sku is chosen.
        return hasSelectedSku(dataStore) && dataStore.getQuantity() > 0;
    }

    /** The product page's panel has a selected sku. */
    public static boolean canClick(PdpPanelModel panelModel) {
        // Both the id and the model are needed; an id without a model gives false.
        return panelModel != null && !TextUtils.isEmpty(panelModel.getCurrentSelectedSkuId())
                && panelModel.getSelectSkuModel() != null;
    }

    /** Every property of the shown variations has a selected value. */
    public static boolean isSkuSelected(PdpSkuModel skuModel) {
        // A missing section or props list counts as not selected.
        if (skuModel == null || skuModel.getVariationsSection() == null) {
            return false;
        }
        JSONArray props = skuModel.getVariationsSection().getJSONArray("props");
        if (props == null) {
            return false;
        }
        for (int i = 0; i < props.size(); i++) {
            JSONObject prop = props.getJSONObject(i);
            // A prop without a values list cannot have a selected value, so the whole check fails.
            JSONArray values = prop == null ? null : prop.getJSONArray("values");
            boolean selected = false;
            if (values != null) {
                // The loop stops at the first selected value; getBooleanValue reads a missing flag
                // as false.
                for (int j = 0; j < values.size() && !selected; j++) {
                    JSONObject value = values.getJSONObject(j);
                    selected = value != null && value.getBooleanValue("isSelected");
                }
            }
            if (!selected) {
                return false;
            }
        }
        // An empty props array passes, since no property is left unchosen.
        return true;
    }

    /**
     * The cart parameters of the selected sku: "addItems" holds, as JSON text, one item with its
     * item id, sku id and the quantity.
     */
    public static JSONObject buildAddToCartParams(PdpPanelModel panelModel, int quantity) {
        JSONObject params = new JSONObject();
        // Without a model the object has no addItems key.
        if (panelModel == null) {
            return params;
        }
        SkuInfoModel sku = panelModel.getSelectSkuModel();
        JSONObject item = new JSONObject();
        // The sku's own item id wins; an empty one falls back to the panel's item id.
        item.put("itemId", sku != null && !TextUtils.isEmpty(sku.itemId) ? sku.itemId : panelModel.getItemId());
        // When a sku model exists its skuId is used even if null; only without one does the
        // selected id apply.
        item.put("skuId", sku != null ? sku.skuId : panelModel.getCurrentSelectedSkuId());
        item.put("quantity", quantity);
        JSONArray addItems = new JSONArray();
        addItems.add(item);
        // Stored as text, not as a nested array. Quantity 2 gives the string of a one-element
        // array whose item has "quantity":2.
        params.put("addItems", addItems.toJSONString());
        return params;
    }
}
