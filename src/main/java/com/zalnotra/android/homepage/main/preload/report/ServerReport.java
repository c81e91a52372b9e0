package com.zalnotra.android.homepage.main.preload.report;

public class ServerReport {

    /**
     * Starts true; the flag is process-wide static state with no synchronization around reads and
     * writes.
     */
    private static boolean firstFlag = true;

    /** When the home page's server request was sent (ms, HPTimeUtils clock). */
    public static long startTime;

    public static boolean getFirstFlag() {
        return firstFlag;
    }

    public static void setFirstFlag(boolean value) {
        firstFlag = value;
    }
}
