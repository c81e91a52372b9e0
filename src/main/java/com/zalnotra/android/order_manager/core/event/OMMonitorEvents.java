package com.zalnotra.android.order_manager.core.event;

public final class OMMonitorEvents {
    /**
     * Each value is the number in its name plus 90000, e.g. 5000 gives 95000.
     */
    public static int eventCode5000 = 95000;
    public static int eventCode6000 = 96000;
    public static int eventCode1000 = 91000;
    public static int eventCode2000 = 92000;
}
