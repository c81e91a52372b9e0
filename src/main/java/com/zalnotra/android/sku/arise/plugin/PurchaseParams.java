package com.zalnotra.android.sku.arise.plugin;

import android.text.TextUtils;

import com.zalnotra.android.sku.arise.log.SkuLog;

import java.util.Map;

/**
 * What a Weex page asks the purchase module for: the item, the sku (may be empty) and extra
 * parameters handed to the sku panel.
 */
public final class PurchaseParams {

    private final String itemId;
    private final String skuId;
    private final Map<String, String> extraParams;

    /**
     * Package-private, so only code in this package (PurchaseParamsParser) creates one. skuId and
     * extraParams may be null.
     */
    PurchaseParams(String itemId, String skuId, Map<String, String> extraParams) {
        this.itemId = itemId;
        this.skuId = skuId;
        this.extraParams = extraParams;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * The map is returned as held; it is null when the request had no extra parameters.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /** Only the item id is required, as for the WindVane twin's PurchaseModel. */
    public boolean isInvalid() {
        if (TextUtils.isEmpty(itemId)) {
            // The same message is logged for an empty id and for a null one.
            SkuLog.log("itemId is null");
            return true;
        }
        return false;
    }
}
