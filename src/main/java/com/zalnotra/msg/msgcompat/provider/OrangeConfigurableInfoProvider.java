package com.zalnotra.msg.msgcompat.provider;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.orange.OrangeConfig;

/**
 * The message kit's remote configuration, read from Orange. Values without a namespace come from
 * the message namespace "laz_msg_config".
 */
public final class OrangeConfigurableInfoProvider implements ConfigurableInfoProvider {

    private static final String CHANNEL = "orange";
    private static final String DEFAULT_NAMESPACE = "laz_msg_config";

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public boolean isEnabled() {
        // Always on; nothing here turns Orange reading off.
        return true;
    }

    @Override
    public String getValue(String namespace, String key, String defaultValue) {
        // The default comes back when Orange has no value for the key.
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public String getValueOr(String key, String defaultValue) {
        // For example, getValueOr("k", "0") reads key "k" of laz_msg_config.
        return getValue(DEFAULT_NAMESPACE, key, defaultValue);
    }
}
