package com.taobao.android.behavix.behavixswitch;

import android.util.Log;

/**
 * Log level of the switch code; the reads only decide how much is logged (nothing is logged
 * below it).
 */
final class SwitchLog {
    /**
     * The level is not final, so any class in the package may change it at runtime.
     */
    static int level = Log.INFO;

    private SwitchLog() {
    }
}
