package com.zalnotra.android.cpx;

import com.zalnotra.android.cpx.util.CpxPreferences;

/**
 * Stores the cps click info (background thread; a write failure is dropped).
 */
final class ClickInfoSaveTask implements Runnable {
    final String info;
    final CpxPreferences prefs;

    ClickInfoSaveTask(String info, CpxPreferences prefs) {
        this.info = info;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        try {
            // Any Throwable is swallowed, so a failed write cannot end the background thread.
            prefs.saveClickInfo(info);
        } catch (Throwable ignored) {
        }
    }
}
