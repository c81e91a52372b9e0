package com.alvavia.android.login.utils;

import com.zalnotra.core.Config;

/**
 * Holds a constant only; the static block sets no state.
 */
public final class DebugFlags {
    public static final int DEFAULT_VALUE = 0;

    static {
        if (!Config.DEBUG) {
            boolean debug = Config.DEBUG;
        }
    }
}
