package com.zalnotra.msg.ui.util;

import com.zalnotra.android.compat.time.LazTimeUtil;

/**
 * The current time as the server counts it (the device clock corrected by the offset learned from
 * server answers), for message times.
 */
public final class LazadaTimeStampManager {

    private static final LazadaTimeStampManager INSTANCE = new LazadaTimeStampManager();

    private LazadaTimeStampManager() {
    }

    public static LazadaTimeStampManager getInstance() {
        return INSTANCE;
    }

    /**
     * Milliseconds on the server's clock rather than the device's. Use it wherever a message time
     * is compared with server times.
     */
    public long getCurrentTimeStamp() {
        return LazTimeUtil.getServerTimeMillis();
    }
}
