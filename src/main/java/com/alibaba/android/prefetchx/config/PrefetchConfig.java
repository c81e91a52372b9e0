/*
 * Holds the switch, network and JS module settings, each a RemoteConfig implementation;
 * createDefault builds a filled instance and reset swaps in fresh ones.
 */
package com.alibaba.android.prefetchx.config;

import androidx.annotation.NonNull;

public final class PrefetchConfig {
    private JSModuleConfig jsModuleConfig;
    private NetworkConfig networkConfig;
    private SwitchConfig switchConfig;

    public static PrefetchConfig createDefault() {
        RemoteConfig.NetworkConfigImpl defaultNetworkConfig = new RemoteConfig.NetworkConfigImpl();
        RemoteConfig.SwitchConfigImpl defaultSwitchConfig = new RemoteConfig.SwitchConfigImpl();
        RemoteConfig.JSModuleConfigImpl defaultJsModuleConfig = new RemoteConfig.JSModuleConfigImpl();
        PrefetchConfig prefetchConfig = new PrefetchConfig();
        prefetchConfig.switchConfig = defaultSwitchConfig;
        prefetchConfig.networkConfig = defaultNetworkConfig;
        prefetchConfig.jsModuleConfig = defaultJsModuleConfig;
        return prefetchConfig;
    }

    @NonNull
    public final SwitchConfig getSwitchConfig() {
        return this.switchConfig;
    }

    @NonNull
    public final NetworkConfig getNetworkConfig() {
        return this.networkConfig;
    }

    @NonNull
    public final JSModuleConfig getJsModuleConfig() {
        return this.jsModuleConfig;
    }

    /**
     * Replaces the objects instead of changing them, so references taken earlier from the getters
     * keep the old settings.
     */
    public final void reset() {
        this.switchConfig = new RemoteConfig.SwitchConfigImpl();
        this.networkConfig = new RemoteConfig.NetworkConfigImpl();
        this.jsModuleConfig = new RemoteConfig.JSModuleConfigImpl();
    }
}
