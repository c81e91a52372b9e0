package com.alvavia.android.login.utils;

import com.zalnotra.core.Config;

/**
 * Holds a constant only; the static block sets no state.
 */
public final class DebugFlags {
    public static final int DEFAULT_VALUE = 0;
    /** The debug flag read by the login pages: 0, debug output off. */
    public static final int DEBUG = 0;
    /** The login log level: 0, the default level. */
    public static final int logLevel = 0;

    static {
        if (!Config.DEBUG) {
            boolean debug = Config.DEBUG;
        }
    }
}
