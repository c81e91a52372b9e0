// Stands in for com.taobao.android.searchbaseframe.util.SafeRunnable of the search base frame: a Runnable whose work
// (runSafe) may throw without taking the app down; the error is logged.
package com.taobao.android.searchbaseframe.util;

import android.util.Log;

public class SafeRunnable implements Runnable {
    public SafeRunnable() {
    }

    public void runSafe() {
    }

    @Override
    public final void run() {
        try {
            runSafe();
        } catch (RuntimeException e) {
            Log.e("SafeRunnable", "task failed", e);
        }
    }
}
