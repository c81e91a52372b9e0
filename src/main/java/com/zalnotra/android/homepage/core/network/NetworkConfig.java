package com.zalnotra.android.homepage.core.network;

/**
 * Network facts of the home page (Wi-Fi or not, network class and level). The brand video page
 * works them out itself and only looks here for a registered patch handler.
 */
public final class NetworkConfig {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    /**
     * Not instantiable; the class holds only its static field.
     */
    private NetworkConfig() {
    }
}
