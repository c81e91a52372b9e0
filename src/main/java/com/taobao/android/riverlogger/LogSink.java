package com.taobao.android.riverlogger;

/**
 * RiverLogger (outside SDK): a destination of log entries; it takes the entries at or above its level.
 */
interface LogSink {
    /**
     * A sink takes entries whose level value is at most this one's.
     */
    RVLLevel getLevel();

    void log(RVLInfo info);
}
