/*
 * Sends custom UT analytics hits for the island live activity flow, all under page name
 * IslandLiveActivity with empty SPM values. Each method picks a success or failure path string
 * from its boolean argument and builds a UTOriginalCustomHitBuilder with an event id and a
 * parameter map. It then sends the hit through the default tracker. Parse results and
 * interface-request results share event id 2101; live activity creation uses 2201 and carries
 * details from the NotificationParam.
 */
package com.zalnotra.utils;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.zalnotra.android.launcher.notification.NotificationParam;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class IslandTracker {

  public static void trackParseResult(boolean result) {
    final String bizScene = "island";
    final String PAGE_NAME = "IslandLiveActivity";
    final int EVENT_ID = 2101;
    final String SPM_CNT = "";
    final String SPM_URL = "";

    Map<String, String> utParam = k_2.b("bizScene", bizScene);

    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
      PAGE_NAME,
      EVENT_ID,
      (result ? "/IslandLiveActivity.parse.success" : "/IslandLiveActivity.parse.error"),
      SPM_CNT,
      SPM_URL,
      utParam);

    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  public static void trackLiveActivityCreate(NotificationParam notificationParam, boolean success, String errorMsg) {
    final String PAGE_NAME = "IslandLiveActivity";
    final int EVENT_ID = 2201;
    final String SPM_CNT = "";
    final String SPM_URL = "";

    // notificationParam must be non-null; each of its four values is read once up front.
    String taskId = notificationParam.getTaskId();
    String type = notificationParam.getType();
    int notificationScene = notificationParam.getNotificationScene();
    String event = notificationParam.getLiveActivityEvent();

    Map<String, String> utParam = k_2.b("taskId", taskId);
    // A type of "0" is tagged islandVoucher; any other type, null included, is tagged
    // islandCampaign.
    utParam.put("bizScene", TextUtils.equals(type, "0") ? "islandVoucher" : "islandCampaign");
    // The int scene is stored as text, for example 3 becomes "3".
    utParam.put("notificationScene", notificationScene + "");
    // Event and errorMsg are added only when non-empty, so a successful create with no error
    // message omits errorMsg.
    if (!TextUtils.isEmpty(event)) {
      utParam.put("liveActivityEvent", event + "");
    }
    if (!TextUtils.isEmpty(errorMsg)) {
      utParam.put("errorMsg", errorMsg + "");
    }

    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
      PAGE_NAME,
      EVENT_ID,
      (success ? "/IslandLiveActivity.create.live_activity_success" : "/IslandLiveActivity.create.live_activity_fail"),
      SPM_CNT,
      SPM_URL,
      utParam);

    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  public static void trackInterfaceRequest(boolean success) {
    final String PAGE_NAME = "IslandLiveActivity";
    final int EVENT_ID = 2101;
    final String SPM_CNT = "";
    final String SPM_URL = "";

    // This hit carries no extra parameters, only an empty map.
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
      PAGE_NAME,
      EVENT_ID,
      (success ? "/IslandLiveActivity.interface.request.success" : "/IslandLiveActivity.interface.request.fail"),
      SPM_CNT,
      SPM_URL,
      new HashMap<String, String>());

    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

}
