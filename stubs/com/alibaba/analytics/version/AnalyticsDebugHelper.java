// Stand-in for the analytics SDK's AnalyticsDebugHelper: debugging is off unless the system
// property "analytics.debug" is "true"; log writes through TLog; no delay is asked for.
package com.alibaba.analytics.version;

import android.content.Context;

import com.taobao.tao.log.TLog;

public class AnalyticsDebugHelper {

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("analytics.debug", "false"));
    }

    public static void log(String message) {
        TLog.logd("analytics", "debug", message);
    }

    public static long getDelay(Context context) {
        return 0L;
    }
}
