/*
 * Runs once the startup window has passed without a further crash. It first clears the stored
 * crash count so the streak ends, then reports which recovery level this start got through,
 * together with the stored crash type.
 */
package com.tmall;

final class CrashCheckRunnable implements Runnable {
    final SafeWatcher watcher;

    public final void run()
    {
        if (watcher.preferences == null)
        {
            return;
        }
        int crashCount = watcher.getCrashCount();
        watcher.preferences.edit().putInt("crashCount", 0).apply();
        if (crashCount == 0 || crashCount == 1)// 闪退发生在预热期且小于2次，忽略
        {
            return;
        }
        // A count of 2 reports LEVEL1_SOLVE and 3 reports LEVEL2_SOLVE; any higher count, such as
        // 4, reports LEVEL+_SOLVE.
        if (crashCount != 2)
        {
            if(crashCount == 3)// level 2
            {
                watcher.report("LEVEL2_SOLVE", "TYPE = " + SafeWatcher.getCrashType(watcher));
            }
            else
            {
                watcher.report("LEVEL+_SOLVE", "TYPE = " + SafeWatcher.getCrashType(watcher));
            }
        }
        else
        {
            watcher.report("LEVEL1_SOLVE", "TYPE = " + SafeWatcher.getCrashType(watcher));
        }
    }

    CrashCheckRunnable(SafeWatcher watcher) {
        this.watcher = watcher;
    }
}
