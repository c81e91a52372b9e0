/*
 * Sends one tracking event per notification decision: each public method passes a fixed operation
 * name and the caller's message type to report. report builds the event name and parameters and
 * hands them to NotificationMonitor. Config decides whether an event is sent, and a failure while
 * reporting is sent as a crash report instead of reaching the caller.
 */
package com.zalnotra.msg.notification.controller.scenes;

import androidx.annotation.NonNull;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

import java.util.HashMap;

/**
 * Only for UT report.
 
 */
public final class SceneReporter {

  // show notification 启动通知栏展示
  public static void show(String msgType) {
    final String OPERATION = "show";
    report(OPERATION, msgType);
  }

  // trigger 尝试触发通知栏展示
  public static void trigger(String msgType) {
    final String OPERATION = "trigger";
    report(OPERATION, msgType);
  }

  // no message
  public static void noMessage(String msgType) {
    final String OPERATION = "no_message";
    report(OPERATION, msgType);
  }
  //no permission
  public static void noPermission(String msgType) {
    final String OPERATION = "no_permission";
    report(OPERATION, msgType);
  }
  // switch is close  配置开关关
  public static void switchClose(String msgType) {
    final String OPERATION = "switch_close";
    report(OPERATION, msgType);
  }
  // switch_all_close
  public static void switchAllClose(String msgType) {
    final String OPERATION = "switch_all_close";
    report(OPERATION, msgType);
  }

  //这条通知今天已经展示了N次，不能再展示了
  // display_count_limit
  public static void displayCountLimit(String msgType) {
    final String OPERATION = "display_count_limit";
    report(OPERATION, msgType);
  }
  //通知栏行数为N，不能再展示了
  // display_line_limit
  public static void displayLineLimit(String msgType) {
    final String OPERATION = "display_line_limit";
    report(OPERATION, msgType);
  }
  //两条通知间隔时间没到
  //time_interval_limit
  public static void timeIntervalLimit(String msgType) {
    final String OPERATION = "time_interval_limit";
    report(OPERATION, msgType);
  }

  public static void messageRecall(String msgType) {
    final String OPERATION = "message_recall";
    report(OPERATION, msgType);
  }


  private static void report(@NonNull String eventId, @NonNull String msgType) {
    try {
      // With the 0.0 default, 0.0 > Math.random() is never true because the draw lies in [0, 1),
      // so every event is sent; a rate of 0.3 drops about 30% of events and 1.0 drops them all.
      double sampleRate = PushConfigManager.getConfig("msg_ut_sample_rate", Double.valueOf(0.0));
      // reported unless the sample rate is above a random draw
      if (!(sampleRate > Math.random())) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status_bar_recall_scene", msgType);
        params.put("status_bar_recall", "1");
        // Copied from config as-is, and an empty string when unset.
        params.put("msg_frequency_control_bucket", PushConfigManager.getConfig("msg_frequency_control_bucket", ""));
        // Event names get a bar_ prefix, so trigger is tracked as bar_trigger.
        NotificationMonitor.trackEvent(null, "bar_" + eventId, params);
      }
    } catch (Throwable throwable) {
      // Catching Throwable stops a reporting failure, including an Error, from propagating to the
      // caller.
      AgooPushReportUtil.reportCrash("report_error", throwable);
    }
  }

}
