// Stand-in for the analytics SDK's TimeAdjuster: there is no time server here, so the current
// time is the device's.
package com.alibaba.analytics.core.logbuilder;

public class TimeAdjuster {

    private static final TimeAdjuster INSTANCE = new TimeAdjuster();

    public static TimeAdjuster getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
