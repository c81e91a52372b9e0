package com.zalnotra.android.launcher.startup;

/**
 * Keeps the process's StartupContext. Only the first one set counts, since later launches are not
 * the cold start; null until the launching component records it.
 */
public final class StartupContextHolder {
    private static volatile StartupContext startupContext;

    private StartupContextHolder() {
    }

    public static StartupContext getStartupContext() {
        return startupContext;
    }

    /**
     * synchronized makes the check and the set one step, so only the first caller wins; a null
     * argument leaves the slot free for a later caller.
     */
    public static synchronized void setStartupContext(StartupContext context) {
        if (startupContext == null) {
            startupContext = context;
        }
    }
}
