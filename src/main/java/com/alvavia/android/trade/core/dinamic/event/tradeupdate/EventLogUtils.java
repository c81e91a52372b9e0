/*
 * Static logging helpers for the event handlers: one reports a lifecycle to the monitor singleton,
 * the other logs a JSON payload.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

public final class EventLogUtils {
  public static void registerLifecycle(RocketAllLinkNodeMonitor.Lifecycle lifecycle) {
    RocketAllLinkNodeMonitor.getInstance().reportLifecycle(lifecycle);
  }

  public static void logEvent(String tag, JSONObject jsonObject, String prefix) {
    // The prefix becomes the log tag and the message is the tag joined directly to the JSON's
    // text.
    AppLogger.log(prefix, tag + jsonObject);
  }
}
