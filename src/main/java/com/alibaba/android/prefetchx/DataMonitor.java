/*
 * Reports PrefetchX data failures to AppMonitor as alarms under point PrefetchX_Data, joining the
 * extra arguments into one string.
 */
package com.alibaba.android.prefetchx;

import com.alibaba.mtl.appmonitor.AppMonitor;

public final class DataMonitor {

  public static void commitFailure(String arg, String errorCode, Object... args) {
    AppMonitor.Alarm.commitFail("PrefetchX", "PrefetchX_Data", PrefetchUtils
        .joinToString(args), arg, errorCode);
  }
}
