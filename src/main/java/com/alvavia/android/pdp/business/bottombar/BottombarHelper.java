/*
 * Builds cart request parameters for the selected single SKU, for a bundle and for a flexi combo.
 * Each builder sets addItems to the JSON string of an array of {itemId, skuId, quantity} objects.
 * The bundle builder also returns selectedIds, and the flexi combo builder sets actionFrom to
 * PDP_FLEXICOMBO. Empty or missing input to the bundle and flexi combo builders gives an empty
 * object.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;

import java.util.ArrayList;
import java.util.List;

public final class BottombarHelper {
    /**
     * detailStatus must have a selected SKU. Example: item 10, SKU 20 and quantity 2 give addItems
     * as the string of [{itemId:10, skuId:20, quantity:2}].
     */
    public static JSONObject buildSingleItemParams(AriseDetailStatus detailStatus) {
        JSONObject params = new JSONObject();
        JSONArray addItems = new JSONArray();

        JSONObject item = new JSONObject();
        SkuInfoModel currentSku = detailStatus.getSelectedSku();

        item.put("itemId", currentSku.itemId);
        item.put("skuId", currentSku.skuId);
        item.put("quantity", detailStatus.getQuantity());

        addItems.add(item);
        // Stored as a JSON string, not as the array itself.
        params.put("addItems", addItems.toJSONString());

        return params;
    }

    public static JSONObject buildBundleParams( JSONObject bundleModel) {
        JSONObject params = new JSONObject();
        if (bundleModel == null || bundleModel.isEmpty()) {
            return params;
        }

        JSONArray addItems = new JSONArray();
        JSONArray shopITemList=bundleModel.getJSONArray("shopItems");
        List<String> selectedIds = new ArrayList<>();

        // Returns with neither key when there is nothing to scan; once scanning starts, both keys
        // are set even if no entry is selected.
        if(shopITemList==null || shopITemList.isEmpty()){
            return params;
        }
        for(int i=0; i < shopITemList.size(); i++) {
            // Entries that are not JSON objects are skipped.
            if (!(shopITemList.get(i) instanceof JSONObject)) {
                continue;
            }
            JSONObject shopItemItem = (JSONObject) shopITemList.get(i);
            // 返回选中的addItem
            if ("true".equals(shopItemItem.getString("defaultSelect"))) {
                JSONObject itemJson = new JSONObject();
                itemJson.put("itemId",shopItemItem.getString("itemId"));
                itemJson.put("skuId",shopItemItem.getString("skuId"));
                String quantity=shopItemItem.getString("quantity");
                // An empty or absent quantity becomes the integer 1, and any other value is kept
                // as its string. Example: {itemId:A, skuId:a, quantity:'', defaultSelect:'true'}
                // yields {itemId:A, skuId:a, quantity:1} and adds A to selectedIds.
                itemJson.put("quantity",TextUtils.isEmpty(quantity)?1:quantity);
                addItems.add(itemJson);
                selectedIds.add(shopItemItem.getString("itemId"));

            }
        }
        params.put("selectedIds", selectedIds);
        params.put("addItems", addItems.toJSONString());
        return params;
    }

    public static JSONObject buildFlexiComboParams(JSONObject params) {
        JSONObject flexiComboParams = new JSONObject();
        if (params == null || params.isEmpty()) {
            return flexiComboParams;
        }
        JSONArray addItems = new JSONArray();

        JSONArray shopITemList=params.getJSONArray("shopItems");
        if(shopITemList==null || shopITemList.isEmpty()){
            return flexiComboParams;
        }
        for(int i=0; i < shopITemList.size(); i++) {
            if (!(shopITemList.get(i) instanceof JSONObject)) {
                continue;
            }
            JSONObject shopItemItem = (JSONObject) shopITemList.get(i);
            // 返回选中的addItem
            if ("true".equals(shopItemItem.getString("thisItem")) || "true".equals(shopItemItem.getString("defaultSelect"))) {

                // Entries whose thisItem or defaultSelect equals true are included, each with
                // quantity fixed at 1 whatever the entry holds.
                JSONObject itemJson = new JSONObject();
                itemJson.put("itemId",shopItemItem.getString("itemId"));
                itemJson.put("skuId",shopItemItem.getString("skuId"));
                itemJson.put("quantity",1);
                addItems.add(itemJson);
            }
        }
        // Set only when shopItems is non-empty, so an empty result carries no actionFrom.
        flexiComboParams.put("actionFrom", "PDP_FLEXICOMBO");
        flexiComboParams.put("addItems", addItems.toJSONString());
        return flexiComboParams;
    }

    public static class Item {
        public String itemId;

        public String skuId;

        /**
         * simpleSku and isDigitalGoods are left out when an Item is serialized, so only itemId and
         * skuId reach the JSON output.
         */
        @JSONField(serialize = false)
        public String simpleSku;

        @JSONField(serialize = false)
        public boolean isDigitalGoods;
    }
}
