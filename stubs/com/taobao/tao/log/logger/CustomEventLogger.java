// Stand-in for the TLog SDK's CustomEventLogger: logEvent writes the logger's event to TLog.
package com.taobao.tao.log.logger;

import com.taobao.tao.log.TLog;

public class CustomEventLogger {

    public static void logEvent(CustomEventLogger logger) {
        if (logger != null) {
            TLog.logi("event", logger.getClass().getSimpleName(), logger.toString());
        }
    }
}
