// Stand-in for the analytics SDK's ExceptionLogger: writes the throwable through TLog.
package com.alibaba.analytics.core.device;

import com.taobao.tao.log.TLog;

public class ExceptionLogger {

    public static void log(Throwable t) {
        if (t != null) {
            TLog.loge("analytics", "exception", t);
        }
    }
}
