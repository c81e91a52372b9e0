package com.alibaba.poplayerconsole.lib;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.poplayer.LazPopLayer;

/**
 * Entry of the app's PopLayer: init sets up one LazPopLayer (later calls only re-attach it after a
 * release), release detaches it from the activity lifecycle.
 */
public final class PopLayerConsole {
    /**
     * Keeps release from unregistering twice and init from re-registering when nothing was
     * released.
     */
    private static boolean released = false;

    private PopLayerConsole() {
    }

    public static synchronized void init(Application application, boolean debug) {
        PopLayer popLayer = PopLayer.getReference();
        // Only the first init builds the PopLayer, so the debug flag of later calls is ignored.
        if (popLayer == null) {
            MtopProvider.debugEnabled = debug;
            new LazPopLayer().setup(application);
        } else if (released && popLayer.getApp() != null) {
            popLayer.getApp().registerActivityLifecycleCallbacks(popLayer.getLifecycleManager());
        }
        // Cleared even on the first init, when there was nothing to re-attach.
        released = false;
    }

    /** value limited to [min, max]. */
    public static int clamp(int value, int min, int max) {
        // If min > max, min wins: clamp(5, 10, 0) gives 10. clamp(15, 0, 10) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static synchronized void release() {
        PopLayer popLayer = PopLayer.getReference();
        // Does nothing before init or when already released.
        if (!released && popLayer != null && popLayer.getApp() != null) {
            popLayer.getApp().unregisterActivityLifecycleCallbacks(popLayer.getLifecycleManager());
            released = true;
        }
    }
}
