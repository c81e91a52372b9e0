/*
 * Sends success and failure alarms for the PrefetchX_JSModule point to AppMonitor; both methods
 * first concatenate their varargs, with no separators, through joinToString.
 */
package com.alibaba.android.prefetchx;

import com.alibaba.mtl.appmonitor.AppMonitor;

public final class JSModuleMonitor {

  public static void commitFailure(String arg, String errorCode, Object... args) {
    AppMonitor.Alarm.commitFail("PrefetchX", "PrefetchX_JSModule", PrefetchUtils
        .joinToString(args), arg, errorCode);
  }

  public static void commitSuccess(Object... args) {
    AppMonitor.Alarm.commitSuccess("PrefetchX", "PrefetchX_JSModule", PrefetchUtils
        .joinToString(args));
  }
}
