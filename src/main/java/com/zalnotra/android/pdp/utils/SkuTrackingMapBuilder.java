package com.zalnotra.android.pdp.utils;

import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.track.SpmInfoProvider;

import java.util.HashMap;

/**
 * The base parameters of a product page hit: the selected SKU's ids (singular and plural keys,
 * as the add-to-cart hit writes them; a missing id is sent empty), its seller (from the page when
 * the SKU has none) and the page's spm values.
 */
public final class SkuTrackingMapBuilder {

    private SkuTrackingMapBuilder() {
    }

    public static HashMap<String, String> build(SkuInfoModel sku, SpmInfoProvider spmInfoProvider) {
        // Returns an empty map, never null, when both arguments are null.
        HashMap<String, String> map = new HashMap<>();
        if (sku != null) {
            // Each id goes under both its singular and its plural key with the same value.
            CollectionUtils2.putValue(sku.simpleSku, map, "_p_item");
            CollectionUtils2.putValue(sku.ascItemId, map, "_p_prod");
            CollectionUtils2.putValue(sku.ascSkuId, map, "_p_sku");
            CollectionUtils2.putValue(sku.simpleSku, map, "_p_items");
            CollectionUtils2.putValue(sku.ascItemId, map, "_p_prods");
            CollectionUtils2.putValue(sku.ascSkuId, map, "_p_skus");
            // The seller is written only when it is non-empty, so the page's seller below can
            // still fill it in.
            CollectionUtils2.putIfNotEmpty(sku.utSellerId, map, "_p_slr");
        }
        if (spmInfoProvider != null) {
            CollectionUtils2.putValue(spmInfoProvider.getSpmPre(), map, "spm-pre");
            CollectionUtils2.putValue(spmInfoProvider.getSpmUrl(), map, "spm-url");
            CollectionUtils2.putValue(spmInfoProvider.getSpmCnt(), map, "spm-cnt");
            // The SKU's seller wins; the page's seller is used only when the SKU gave none.
            if (!map.containsKey("_p_slr")) {
                CollectionUtils2.putIfNotEmpty(spmInfoProvider.getPSlr(), map, "_p_slr");
            }
        }
        return map;
    }
}
