/*
 * Initializes and releases the PopLayer console at most once per cycle, guarded by a static
 * volatile flag.
 */
package com.zalnotra.android.maintab.poplayer;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;

public final class PopLayerEntity {

    private volatile static boolean initialized = false;

    public static void initPopLayer(boolean isDebug) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PopLayerEntity",
                com.ali.ha.fulltrace.a_2.a("poplayer prepare to init : ").append(LazGlobal.application.hashCode()).toString());
        // Repeated init calls do nothing until releasePopLayer resets the flag, so isDebug only
        // takes effect on the first call after each release.
        if (!initialized) {
            initialized = true;
            Application application = LazGlobal.application;
            com.alibaba.poplayerconsole.lib.PopLayerConsole.init(application, isDebug);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PopLayerEntity", "poplayer init done");
        }
    }

    public static void releasePopLayer() {
        // A release before any init, or a second release, does nothing.
        if (initialized) {
            com.alibaba.poplayerconsole.lib.PopLayerConsole.release();
            initialized = false;
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PopLayerEntity", "poplayer release done");
        }
    }
}
