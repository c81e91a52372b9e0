/*
 * Table of MTOP endpoint defaults, with API name, version and app id, keyed by a short description
 * string. A static map built from values() resolves a description to its constant, and an unknown
 * or null description gives UNKNOWN, whose fields are empty strings. The HP_DESC_ constants repeat
 * the description strings so callers can pass them without typing literals.
 */
package com.zalnotra.android.homepage.core.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public enum LazHPMtopDefaultInfo {

    UNKNOWN("unknown", "", "", ""),
    HP_MAIN("hpMain", "mtop.arise.ald.homepage.service", "1.0", "1"),
    HP_JFY_DISLIKE("hpJFYDislike", "mtop.lazada.homepage.service", "2.0", "201901301"),
    HP_VOUCHER_COLLECT("hpVoucherCollect", "mtop.arise.ald.homepage.service", "1.0", "2006"),
    HP_CAT_TAB_PAGE("hpCatTabPage", "mtop.lazada.homepage.tabservice", "1.0", "202003270"),
    HP_CAT_TAB_JFY_LOAD_MORE("hpCatTabJFYLoadMore", "mtop.lazada.homepage.tabservice", "1.0", "202003271"),
    HP_CAT_TAB_JFY_DISLIKE("hpCatTabJFYDislike", "mtop.lazada.homepage.service", "2.0", "201901301");

    public static final String HP_DESC_MAIN = "hpMain";
    public static final String HP_DESC_JFY_DISLIKE = "hpJFYDislike";
    public static final String HP_DESC_VOUCHER_COLLECT = "hpVoucherCollect";
    public static final String HP_DESC_CAT_TAB_PAGE = "hpCatTabPage";
    public static final String HP_DESC_CAT_TAB_JFY_LOAD_MORE = "hpCatTabJFYLoadMore";
    public static final String HP_DESC_CAT_TAB_JFY_DISLIKE = "hpCatTabJFYDislike";

    /**
     * Filled once from all constants at class init; a duplicate description would overwrite the
     * earlier entry in values() order.
     */
    private static HashMap infoByDesc = new HashMap();

    static {
        // Enum constants are built before this block runs, so values() already holds all seven.
        LazHPMtopDefaultInfo[] values = LazHPMtopDefaultInfo.values();
        for (LazHPMtopDefaultInfo config : values) {
            infoByDesc.put(config.desc, config);
        }
    }

    /**
     * HashMap.get accepts null, so a null desc also falls back to UNKNOWN rather than throwing.
     */
    public static LazHPMtopDefaultInfo getDefaultMtopInfo(@MtopDesc String desc) {
        LazHPMtopDefaultInfo result = (LazHPMtopDefaultInfo) infoByDesc.get(desc);
        if (result == null) {
            result = UNKNOWN;
        }

        return result;
    }

    public static int size() {
        // Counts distinct descriptions in the map, which is 7 with the constants above, UNKNOWN
        // included.
        return infoByDesc.size();
    }

    private String desc;

    private String api;
    private String apiVersion;
    private String appId;

    LazHPMtopDefaultInfo(@MtopDesc String desc, String api, String apiVersion, String appId) {
        this.desc = desc;
        this.api = api;
        this.apiVersion = apiVersion;
        this.appId = appId;
    }

    public String getApi() {
        return api;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Source-only marker: it documents which strings are meant but does not limit the values at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MtopDesc {

    }

}
