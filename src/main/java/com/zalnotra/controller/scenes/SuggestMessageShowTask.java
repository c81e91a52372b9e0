/*
 * Does the IO-thread half of NotifyScene.trigger, posted through triggerAsync once the global
 * switch, scene switch, interval and daily-count checks have passed. It asks
 * AgooPushMessageDataHelper for a message to recall. It then checks notification permission, the
 * message's channel, the app push setting and the allowed type list, reporting which check stopped
 * it. A message that passes every check is handed to the scene's handler on the UI thread.
 */
package com.zalnotra.controller.scenes;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.controller.sp.PushSharedPrefs;
import com.zalnotra.msg.middleware.utils.PushSettingChecker;
import com.zalnotra.msg.notification.Channel;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;

import java.util.HashMap;
import java.util.Map;

final class SuggestMessageShowTask implements Runnable {
    final NotifyScene scene;

    SuggestMessageShowTask(NotifyScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        final AgooPushMessage message = AgooPushMessageDataHelper.getSuggestMessage();

        // With no message there is nothing to show. The three per-type display counts are reported
        // instead, so that a limit-driven empty result can be told apart.
        boolean invalid = message == null;

        if (invalid) {
            String scene1 = scene.getSceneName();

            // A failure while building or sending the report is itself reported as a crash, so it
            // cannot escape the task.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("recall_scene", scene1);

                params.put("xfw_order_display_count", String.valueOf(PushSharedPrefs.getXfwInt("laz_msg_order_xfw_display_count")));
                params.put("xfw_promotion_display_count", String.valueOf(PushSharedPrefs.getXfwInt("laz_msg_promotion_xfw_display_count")));
                params.put("xfw_alert_display_count", String.valueOf(PushSharedPrefs.getXfwInt("laz_msg_alert_xfw_display_count")));
                NotificationMonitor.reportRecallMessage("", "no_message", params);
            } catch (Throwable e) {
                AgooPushReportUtil.reportCrash("report_no_message", e);
            }

            return;
        }

        // Checked here too because this runs later on another thread than the check in trigger.
        boolean permitted = NotifyScene.hasNotificationPermission(scene);
        if (!permitted) {
            NotificationMonitor.reportRecallScene(null, "no_permission", scene.getSceneName());
            return;
        }

        boolean enabled = true;
        // The channel is derived from the message itself, so this check is possible only after a
        // message has been found.
        if (scene.isCheckChannel()) {
            Channel channel = NotificationUtils2.getChannel(message);
            enabled = NotificationUtils2.isChannelEnabled(LazGlobal.application, channel.getId());
        }

        if (!enabled) {
            NotificationMonitor.reportRecallScene(message, "no_channel_permission", scene.getSceneName());
            return;
        }

        enabled = true;
        if (scene.isCheckAppSetting()) {
            enabled = PushSettingChecker.isPushEnabled(message);
        }

        if (!enabled) {
            NotificationMonitor.reportRecallScene(message, "app_switch_close", scene.getSceneName());
            return;
        }

        // Despite its name, stringPriority holds the collapse id. The default list "all" lets
        // every message through. Example: a list "1001,1003" and collapse id "1002" fail both
        // contains checks, so the task returns without any report.
        final String stringPriority = AgooPushMessage.safeGetCollapsedId(message);
        final String config = PushConfigManager.getConfig("xfw_show_type_list", "all");

        enabled = config.contains(stringPriority) || config.contains("all");
        if (!enabled) {
            return;
        }

        // scheduleShow is posted to the UI thread; the checks above all ran on the IO thread.
        TaskExecutor.postUi(new Runnable() {

            @Override
            public final void run() {
                scene.handler.scheduleShow(message);
            }
        });
    }
}
