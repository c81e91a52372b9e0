package com.zalnotra.android.order_manager.core.event;

public final class OMMonitorEvents {
    /**
     * Each value is the number in its name plus 90000, e.g. 5000 gives 95000.
     */
    public static int eventCode5000 = 95000;
    public static int eventCode6000 = 96000;
    public static int eventCode1000 = 91000;
    public static int eventCode2000 = 92000;

    /**
     * Codes the order pages post their track events under. Monitor events (request results, the
     * index 91xxx for the list, 92xxx for the detail) share one code so one subscriber gets them;
     * user events (95xxx) are posted under the page track key, which is the same code on every
     * order page (each page has its own event center).
     */
    public static final int MONITOR_TRACK = 90000;
    public static final int MONITOR_BIZ = MONITOR_TRACK;
    public static final int BIZ_ID = MONITOR_TRACK;
    public static final int USER_TRACK = 95000;
    public static final int PAGE_TRACK_KEY = USER_TRACK;
    public static final int ORDER_LIST_PAGE = USER_TRACK;
    public static final int PAGE_TRACK_KEY_ORDER_DETAIL = USER_TRACK;
}
