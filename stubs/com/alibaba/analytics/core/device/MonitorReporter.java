// Stand-in for the analytics SDK's MonitorReporter: report(module, code, message, args) records an alarm failure
// with AppMonitor (as c_2.c).
package com.alibaba.analytics.core.device;

import java.util.Map;

public class MonitorReporter {

    public static void report(String module, String code, String message, Map<String, ?> args) {
        c_2.c(module, code, message, args);
    }
}
