/*
 * Receives foreground, background and exit events sent by LifecycleManager's
 * dispatchLifecycleEvent.
 */
package com.zalnotra.android.lifecycle;

public interface ForegroundStateListener {
    public void onSwitchToForeground();
    public void onSwitchToBackground();
    public void onAppExit();
}
