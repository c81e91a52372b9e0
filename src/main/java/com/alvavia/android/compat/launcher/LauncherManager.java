package com.alvavia.android.compat.launcher;

import android.os.SystemClock;

/**
 * App-wide launcher state kept across the session: built once on first use; onAppBackground
 * records when the app last went to the background.
 */
public final class LauncherManager {
    private static volatile LauncherManager instance;

    /**
     * Volatile so a read on another thread sees the latest time written.
     */
    private volatile long lastBackgroundTime;

    private LauncherManager() {
    }

    public static LauncherManager getInstance() {
        if (instance == null) {
            synchronized (LauncherManager.class) {
                if (instance == null) {
                    instance = new LauncherManager();
                }
            }
        }
        return instance;
    }

    public void onAppBackground() {
        // elapsedRealtime counts from boot, including sleep, and ignores wall-clock changes, so a
        // later reading minus this one gives the time spent away.
        lastBackgroundTime = SystemClock.elapsedRealtime();
    }
}
