/*
 * Handles the clear-all scene. After the configured delay it may also post the message as a system
 * notification through NotificationCenter, then shows the heads-up unless the app is in the
 * foreground. The system notification is sent only while msg_frequency_control_enable is false,
 * and at most once every five minutes per handler instance, tracked in lastSentTime.
 */
package com.zalnotra.controller.strategy.show;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.AppLifeCycleCacher;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.view.HeadsUpNotificationManager;
import com.zalnotra.msg.notification.NotificationCenter;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

public final class ClearAllNotifyHandler extends AbstractMessageNotifyHandler {

    /**
     * Time of the last system notification in epoch ms. The initial 0 lets the first call send at
     * once.
     */
    private long lastSentTime;

    public ClearAllNotifyHandler() {
        this.lastSentTime = 0L;
    }

    static void sendToSystemIfDue(ClearAllNotifyHandler handler, AgooPushMessage msg) {
        // 300000 ms is five minutes. With a send at time t, a call at t plus 4 minutes returns
        // early and one after t plus 5 minutes sends again. The time is saved before showing, so a
        // failed show still counts.
        if (System.currentTimeMillis() - handler.lastSentTime < 300000L) {
            return;
        }

        handler.lastSentTime = System.currentTimeMillis();
        Intent commandIntent = new Intent();
        String targetUrl = msg.getNotifyContentTargetUrl();
        // An empty notifyContentTargetUrl falls back to the body URL. When there is no body, the
        // value stays as it was.
        if (TextUtils.isEmpty(targetUrl)) {
            AgooPushMessageBody body = msg.getBody();
            if (body != null) {
                targetUrl = body.getUrl();
            }
        }

        commandIntent.putExtra("id", msg.getMessageId());
        commandIntent.putExtra("body", JSON.toJSONString(msg.getBody()));
        commandIntent.putExtra("message_source", msg.getMessageSource());
        commandIntent.putExtra("notifyContentTargetUrl", targetUrl);
        NotificationCenter center = NotificationCenter.getInstance();
        Application mainApp = LazGlobal.application;
        center.showNotification(mainApp, commandIntent, msg);
    }

    @Override
    protected final int getDelayMillis() {
        int delay = OrangeConfigs.getInt(3000, "message_clear_all_delay_show_time");
        return delay;
    }

    @Override
    public final void scheduleShow(AgooPushMessage msg) {
        Runnable showTask = new Runnable() {
            @Override
            public final void run() {
                // msg_frequency_control_enable is read with a FALSE default, so the system
                // notification is attempted unless the switch is on.
                if (!PushConfigManager.getConfig("msg_frequency_control_enable", Boolean.FALSE).booleanValue()) {
                    ClearAllNotifyHandler.sendToSystemIfDue(ClearAllNotifyHandler.this, msg);
                }

                if (AppLifeCycleCacher.getInstance().isForeground()) {
                    NotificationMonitor.reportRecallScene(msg, "app_foreground", getSceneName());
                } else {
                    HeadsUpNotificationManager.getInstance().showHeadsUp(LazGlobal.application, msg, ClearAllNotifyHandler.this);
                }
            }
        };

        int delay = getDelayMillis();
        TaskExecutor.postUiDelayed(delay, showTask);
    }
}
