/*
 * Writes PHA log lines to WMLog at debug, info, warn or error level. Each method builds the same
 * pha_android event, stores the message under a key named after its level and adds the tag.
 * AppMonitorReporter casts the configured callback to this class to log.
 */
package com.zalnotra.android.rocket.pha.ui;

import com.zalnotra.android.rocket.pha.core.PhaAppCallback;
import com.taobao.weaver.log.IWMLog;
import com.taobao.weaver.log.WMLog;

public final class WMLogAdapter implements PhaAppCallback {
  public final void logDebug(String tag, String message) {
    WMLog.getInstance("PHA", IWMLog.WMLogLevel.WMLogLevelDebug)
      .buildEvent("pha_android", "pha_android_id")
      .extra("debug", message)
      .extra("tag", tag)
      .writeLog();
  }

  public final void logInfo(String tag, String message) {
    WMLog.getInstance("PHA", IWMLog.WMLogLevel.WMLogLevelInfo)
      .buildEvent("pha_android", "pha_android_id")
      .extra("info", message)
      .extra("tag", tag)
      .writeLog();
  }

  public final void logWarn(String tag, String message) {
    WMLog.getInstance("PHA", IWMLog.WMLogLevel.WMLogLevelWarn)
      .buildEvent("pha_android", "pha_android_id")
      .extra("warn", message)
      .extra("tag", tag)
      .writeLog();
  }

  public final void logError(String tag, String message) {
    WMLog.getInstance("PHA", IWMLog.WMLogLevel.WMLogLevelError)
      .buildEvent("pha_android", "pha_android_id")
      .extra("error", message)
      .extra("tag", tag)
      .writeLog();
  }
}
