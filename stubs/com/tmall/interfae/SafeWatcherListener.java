// Stand-in for com.tmall.interfae.SafeWatcherListener of the safe-mode SDK: what the app does at each safe-mode level
// after repeated start-up crashes. Level 1 clears the app's caches (onClearCache), level 2 clears its data
// (onClearData); the app supplies both.
package com.tmall.interfae;

public abstract class SafeWatcherListener {

    public SafeWatcherListener() {
    }

    public abstract void onClearCache();

    public abstract void onClearData();

    public void onLevel1() {
        onClearCache();
    }

    public void onLevel2() {
        onClearData();
    }
}
