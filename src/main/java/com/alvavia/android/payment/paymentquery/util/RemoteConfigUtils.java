package com.alvavia.android.payment.paymentquery.util;

import com.taobao.orange.OrangeConfig;

/**
 * Switches read from the remote config (Orange); the default applies when the value is not set.
 */
public final class RemoteConfigUtils {

    private RemoteConfigUtils() {
    }

    public static boolean getBooleanConfig(String namespace, String key, String defaultValue) {
        String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        // Only "true", in any case, gives true; any other value, or null, gives false.
        // defaultValue should therefore be "true" or "false".
        return Boolean.parseBoolean(value);
    }
}
