package com.zalnotra.msg.utils;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.msg.permission.PermissionGuide;

/**
 * Remote switches of the notification permission guide (namespace "laz_msg_permission_guide"):
 * whether the guide may show for a style, and whether styles cascade (asking for one style also
 * covers the styles before it).
 */
public final class PermissionGuideSwitch {

    public static final String NAMESPACE = "laz_msg_permission_guide";

    private PermissionGuideSwitch() {
    }

    private static boolean get(String key, boolean defaultValue) {
        try {
            String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, String.valueOf(defaultValue));
            // "1" and "0" are accepted as well as true/false.
            if ("1".equals(value)) {
                return true;
            }
            if ("0".equals(value)) {
                return false;
            }
            // Case is ignored, and any other text reads as false.
            return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static boolean isGuideAllowed(PermissionGuide.Style style) {
        // The master switch off hides every style, whatever that style's own key says.
        if (style == null || !get("guideEnabled", true)) {
            return false;
        }
        return get("guide_" + style.getSwitchName(), true);
    }

    public static boolean isCascadeEnabled() {
        // Off unless configured.
        return get("cascade", false);
    }
}
