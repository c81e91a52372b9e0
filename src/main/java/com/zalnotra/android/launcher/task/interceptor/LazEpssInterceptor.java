package com.zalnotra.android.launcher.task.interceptor;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network interceptor that startup always registers (NetworkInitTask) for the EPSS module set up
 * by LazEpssTask. The transport's interceptor type declares no hook here (no request goes through
 * that transport in this build), so being registered is all it does.
 */
public class LazEpssInterceptor implements Interceptor {

    /**
     * Holds no state, so one registered instance serves every request.
     */
    public LazEpssInterceptor() {
    }
}
