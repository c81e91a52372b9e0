/*
 * Reads session config values from OrangeConfig's "taopai" namespace and returns null for a key
 * with no value, which callers treat as unset.
 */
package com.taobao.taopai.business.session;

import com.taobao.orange.OrangeConfig;

final class OrangeConfigSource extends SessionFlags.ConfigSource {

    private final OrangeConfig config;
    private final String namespace;

    public OrangeConfigSource() {
        this.config = OrangeConfig.getInstance();
        this.namespace = "taopai";
    }

    @Override
    public final String getValue(String key) {
        return config.getConfig(namespace, key, null);
    }
}
