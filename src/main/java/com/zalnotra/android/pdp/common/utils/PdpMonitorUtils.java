package com.zalnotra.android.pdp.common.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Alarms of the product page's response parsing: each reports a failure under the "Page_Pdp"
 * module with the SKU that was being parsed.
 */
public final class PdpMonitorUtils {

    private static final String MODULE = "Page_Pdp";
    private static final String POINT = "Pdp_Parse";

    private PdpMonitorUtils() {
    }

    public static void reportSkuInfoMissing(String skuId) {
        report("skuInfoMissing", skuId);
    }

    public static void reportCurrencyMissing(String skuId) {
        report("currencyMissing", skuId);
    }

    public static void reportSectionMissing(String skuId) {
        report("sectionMissing", skuId);
    }

    public static void reportBottomBarMissing(String skuId) {
        report("bottomBarMissing", skuId);
    }

    public static void reportParseError(String skuId) {
        report("parseError", skuId);
    }

    private static void report(String errorCode, String skuId) {
        try {
            // Every alarm uses the same module and point, and only the error code differs. The SKU
            // is sent as "skuId=<id>", so a null id is written as "skuId=null".
            AppMonitor.Alarm.commitFail(MODULE, POINT, errorCode, "skuId=" + skuId);
        } catch (Throwable ignored) {
            // monitoring must never break parsing
        }
    }
}
