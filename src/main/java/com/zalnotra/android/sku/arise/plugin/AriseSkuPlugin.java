/*
 * Registers ArisePurchaseModule as the Weex module "LazPurchase"; a failed registration is logged,
 * not thrown.
 */
package com.zalnotra.android.sku.arise.plugin;

import com.zalnotra.android.sku.arise.log.SkuLog;
import com.taobao.weex.WXSDKEngine;

/**
 * Registers the sku panel's Weex module: "LazPurchase" ({@link ArisePurchaseModule}).
 */
public final class AriseSkuPlugin {

    private AriseSkuPlugin() {
    }

    public static void register() {
        try {
            WXSDKEngine.registerModule("LazPurchase", ArisePurchaseModule.class);
        } catch (Exception e) {
            // The exception is swallowed after logging, so startup continues without the module.
            SkuLog.log("LazPurchase not registered: " + e.getMessage());
        }
    }
}
