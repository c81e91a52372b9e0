// Stand-in for the AppMonitor SDK's AppMonitorDelegate; its alarm part (named a_2 by callers)
// records a failure like AppMonitor.Alarm.commitFail.
package com.alibaba.appmonitor.delegate;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorDelegate {

    public static class a_2 {

        public static void a(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
        }
    }
}
