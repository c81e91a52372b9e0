// Stand-in for Phenix's TBScheduler4Phenix: sets up the loader's scheduler. The stand-in loader
// has its own single worker, so this only keeps the flags.
package com.taobao.phenix.compat;

public final class TBScheduler4Phenix {
    static boolean taskEvent;
    static boolean stagingEvent;

    private TBScheduler4Phenix() {
    }

    public static void setupScheduler(boolean enableTaskEvent, boolean enableStagingEvent) {
        taskEvent = enableTaskEvent;
        stagingEvent = enableStagingEvent;
    }
}
