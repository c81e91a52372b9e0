/*
 * Forwards the app's foreground, background and exit transitions, as received through
 * ForegroundStateListener, one to one to the AppStatusTracker singleton.
 */
package com.zalnotra.android.maintab.poplayer;

import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.taobao.android.behavix.status.AppStatusTracker;

final class PopLayerLifecycleListener implements ForegroundStateListener {

    @Override
    public final void onSwitchToForeground() {
        AppStatusTracker.getInstance().onSwitchForeground();
    }

    @Override
    public final void onSwitchToBackground() {
        AppStatusTracker.getInstance().onSwitchBackground();
    }

    @Override
    public final void onAppExit() {
        AppStatusTracker.getInstance().onAppExit();
    }
}
