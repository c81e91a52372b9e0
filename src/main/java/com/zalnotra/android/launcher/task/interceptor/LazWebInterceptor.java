package com.zalnotra.android.launcher.task.interceptor;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network interceptor that startup registers (NetworkInitTask) when the
 * "laz_all_link_node_monitor" switch is on and the device falls in the sample, to report every node
 * of web requests. The transport's interceptor type declares no hook here (no request goes through
 * that transport in this build), so being registered is all it does.
 */
public class LazWebInterceptor implements Interceptor {

    /**
     * Holds no state; whether it is registered at all depends on the switch and sample.
     */
    public LazWebInterceptor() {
    }
}
