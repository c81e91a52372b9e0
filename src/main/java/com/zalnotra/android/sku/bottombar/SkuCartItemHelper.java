/*
 * Builds the single add-to-cart item from a SKU instance JSON, doubling the quantity for "b1g1"
 * tagged models, and decides whether a bottom-bar action may be enabled from the current selection
 * state.
 */
package com.zalnotra.android.sku.bottombar;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.sku.model.DetailStatus;

public final class SkuCartItemHelper {
    @NonNull
    public static JSONObject buildAddToCartItem(SkuInfoModel model, JSONObject skuInstance) {
        // No copy is made, so removing "HAS_SMS" and "attributes" changes the caller's skuInstance
        // and its first addItems entry.
        JSONObject addToCartSectionParams = skuInstance;
        addToCartSectionParams.remove("HAS_SMS");
        JSONArray addItems = addToCartSectionParams.getJSONArray("addItems");

        JSONObject item = addItems.getJSONObject(0);
        String tag = model.tag;
        // For example, quantity 1 with tag "b1g1" is stored as the string "2"; "quantity" must be
        // present, since the Integer is unboxed.
        boolean b1g1 = !TextUtils.isEmpty(tag) && tag.contains("b1g1");
        if (b1g1) {
            int quantity = item.getInteger("quantity");
            item.put("quantity", String.valueOf(quantity * 2));
        }

        JSONObject jsonObject = (JSONObject) item.remove("attributes");
        item = new JSONObject(item);
        item.put("attrs", jsonObject);
        return item;
    }

    public static boolean isActionEnabled(DetailStatus detailStatus, int bottomType) {
        boolean enable = true;
        int selectIndex = detailStatus.getSelectedModel().skuModel.getSelectionRecord().size();
        int skuSize = detailStatus.getSkuModel().skuPropertyModels.size();
        // Selection counts as full only when one choice is recorded per SKU property, for example
        // 2 of 2.
        boolean isFullSelected = selectIndex == skuSize;

        // Type 938 also needs a nonzero quantity, 939 does not, and any other type is disabled.
        if (bottomType == 938) {
            if (detailStatus.getSelectedSku() == null || !isFullSelected || detailStatus.getQuantity() == 0L) {
                enable = false;
            }
        } else if (bottomType == 939) {
            if (detailStatus.getSelectedSku() == null || !isFullSelected) {
                enable = false;
            }
        } else {
            enable = false;
        }
        return enable;
    }
}
