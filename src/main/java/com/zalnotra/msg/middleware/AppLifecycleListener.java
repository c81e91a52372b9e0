/*
 * Relays app foreground and background switches to AppStateMonitor; app exit does nothing.
 * initMiddleware registers it with LifecycleManager.
 */
package com.zalnotra.msg.middleware;

import appstate.AppStateMonitor;

import com.zalnotra.android.lifecycle.ForegroundStateListener;

final class AppLifecycleListener implements ForegroundStateListener {

    @Override
    public final void onSwitchToForeground() {
        AppStateMonitor.onForeground();
    }

    @Override
    public final void onSwitchToBackground() {
        AppStateMonitor.onBackground();
    }

    @Override
    public final void onAppExit() {

    }
}
