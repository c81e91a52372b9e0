package com.alvavia.android.pdp.tracking;

import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/** Product-level tracking: reports what the shopper puts in the cart from the product page. */
public final class ProductTrackingModel {

    private ProductTrackingModel() {
    }

    /** Sends an add-to-cart event with the selected item, SKU and quantity. Never throws. */
    public static void trackAddToCart(AriseDetailStatus detailStatus) {
        if (detailStatus == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            SkuInfoModel sku = detailStatus.getSelectedSku();
            if (sku != null) {
                // Null or empty ids are left out rather than sent empty.
                putIfPresent(params, "_p_item", sku.itemId);
                putIfPresent(params, "_p_sku", sku.skuId);
                putIfPresent(params, "_p_slr", sku.utSellerId);
            }
            // The quantity is sent even when no SKU is selected.
            params.put("quantity", String.valueOf(detailStatus.getQuantity()));
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("/arise.pdp.add_to_cart");
            // The same page name as PdpTemplateConfig's extra params.
            builder.setEventPage("page_pdp");
            builder.setProperties(params);
            // A missing default tracker throws here, and the catch below drops the event.
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable ignored) {
            // tracking must never break adding to cart
        }
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (value != null && value.length() > 0) {
            params.put(key, value);
        }
    }
}
