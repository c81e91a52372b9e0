package com.taobao.android.behavix;

import android.app.Application;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;

/**
 * BehaviX start and stop for the main tab: init hands the application to the SDK's context
 * provider and reads the switch; release marks it stopped (the application stays known, so late
 * tracking calls still find their context).
 */
public final class BehaviX {
    private static volatile boolean started = false;

    private BehaviX() {
    }

    public static void init(Application application) {
        // A null application is ignored: nothing is registered and started stays false.
        if (application == null) {
            return;
        }
        BehaviXContextProvider.setApplication(application);
        BehaviXSwitch.ensureInitialized();
        started = true;
    }

    public static void release() {
        // Only the flag is cleared; the context provider keeps the application.
        started = false;
    }
}
