/*
 * Singleton that starts BehaviX and subscribes one lifecycle listener to LifecycleManager, and
 * undoes both on unregister.
 */
package com.zalnotra.android.maintab.poplayer;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;

public final class PopLayerManager {

    private static PopLayerManager instance = new PopLayerManager();

    /**
     * A single listener instance is kept, so unregister removes exactly the object that register
     * added.
     */
    private ForegroundStateListener lifecycleListener = new PopLayerLifecycleListener();

    public static PopLayerManager getInstance() { return instance; }

    public final void register() {
        com.taobao.android.behavix.BehaviX.init(LazGlobal.application);
        LifecycleManager.getInstance().addSwitchListener(lifecycleListener, true, true);
    }

    public final void unregister() {
        com.taobao.android.behavix.BehaviX.release();
        LifecycleManager.getInstance().removeSwitchListener(lifecycleListener);
    }

}
