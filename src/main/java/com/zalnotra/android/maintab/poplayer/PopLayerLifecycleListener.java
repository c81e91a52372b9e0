package com.zalnotra.android.maintab.poplayer;

import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.taobao.android.behavix.status.c_2;

/**
 * Forwards app foreground, background and exit transitions to the behavix status singleton.
 */
final class PopLayerLifecycleListener implements ForegroundStateListener {

    @Override
    public final void onSwitchToForeground() {
        c_2.e().h();
    }

    @Override
    public final void onSwitchToBackground() {
        c_2.e().g();
    }

    @Override
    public final void onAppExit() {
        c_2.e().f();
    }
}
