// Stand-in for the hybrid container's event ids (android.taobao.windvane.service.WVEventId).
package android.taobao.windvane.service;

public final class WVEventId {
    public static final int PAGE_START = 1001;
    public static final int PAGE_FINISHED = 1002;
    public static final int PAGE_RECEIVED_ERROR = 1005;
    /** Sent when the UC engine is ready; never sent here, there is no UC engine. */
    public static final int UC_CORE_PREPARED = 7000;

    private WVEventId() {
    }
}
