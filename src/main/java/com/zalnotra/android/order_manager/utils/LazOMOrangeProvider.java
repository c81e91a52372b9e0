/*
 * Reads order manager feature switches from Orange remote config. getConfig passes any namespace
 * straight to OrangeConfig. isSwitchOpen looks up a key in the order manager namespace and treats
 * only the exact string "1" as on.
 */
package com.zalnotra.android.order_manager.utils;

import com.taobao.orange.OrangeConfig;

/**
 * order manager orange switch provider
 */
public class LazOMOrangeProvider {
    /** namespace for order manager switches  */
    public static final String NAME_SPACE_ORANGE_OM = "order_manage_native";
    public static final String LAZ_OM_ORANGE_SWITCH_PULL_REFRESH = "enable_pull_refresh";
    public static final String LAZ_OM_ORANGE_SWITCH_DETAIL_PULL_REFRESH = "enable_detail_pull_refresh";
    public static final String LAZ_OM_ORANGE_SWITCH_API_STAT = "om_stat_api_cost";
    public static final String LAZ_OM_ORANGE_SWITCH_API_STAT_UT = "om_stat_api_cost_ut";

    public static final String LAZ_OM_ORANGE_SWITCH_NEW_REVERSE_LINK = "new_reverse_link_switch";
    public static final String LAZ_OM_ORANGE_SWITCH_SHOW_ORDER_RECEIVED_GUIDE = "show_order_received_guide";

    public static final String LAZ_OM_SWITCH_PAGE_RENDER_STATISTICS = "om_switch_page_render_statistics";

    public static String getConfig(String namespace, String config, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, config, defaultValue);
    }

    /**
     * Returns false for any other value, for null, and when the lookup throws. For example, "true"
     * or " 1" count as off. A defaultValue of "1" turns the switch on whenever Orange falls back
     * to the default.
     */
    public static boolean isSwitchOpen(String config, String defaultValue) {
        String result = null;
        try {
            result = getConfig(NAME_SPACE_ORANGE_OM,config,defaultValue);
            if ("1".equals(result)) {
                return true;
            }
        }catch (Exception e) {
        }
        return false;
    }

    public static boolean isSwitchOpen(String config) {
        // Switches default to off.
        return isSwitchOpen(config,"0");
    }
}
