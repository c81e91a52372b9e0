/*
 * Decides whether to show a recall notification for one scene and, if so, shows the suggested
 * stored push message. tryShow checks a chain of gates on the calling thread and reports the
 * reason through SceneReporter whenever it stops. It then loads the message on an IO thread and
 * hops to the UI thread to build the Intent and call NotificationCenter. Each instance is tied to
 * one NOTIFY_SCENE, whose name tags every report and the Intent.
 */
package com.zalnotra.msg.notification.controller;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.msg.PushManager;
import com.zalnotra.msg.notification.NotificationCenter;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;
import com.zalnotra.msg.notification.controller.scenes.SceneReporter;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;

import java.util.Objects;

final class NotificationShower {

    public final void tryShow() {
        // Every attempt is reported as triggered before any gate, so trigger counts include
        // attempts that are later blocked.
        SceneReporter.trigger(getSceneName());
        boolean pushFreEnabled = PushConfigManager.getConfig("msg_frequency_control_enable", Boolean.FALSE).booleanValue();
        if (!pushFreEnabled) {
            SceneReporter.switchAllClose(getSceneName());
            return;
        }
        boolean enableNotify = true;
        // The system permission check runs only when notification_flag is true. With the flag off,
        // or if the check throws, the notification is treated as allowed.
        try {
            boolean notiMessageFlag = PushConfigManager.getConfig("notification_flag", Boolean.TRUE).booleanValue();
            if (notiMessageFlag) {
                NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(LazGlobal.application);
                enableNotify = notificationCompat.areNotificationsEnabled();
            } else {
                enableNotify = true;
            }

        } catch (Throwable t) {
            enableNotify = true;
        }
        if (!enableNotify) {
            SceneReporter.noPermission(getSceneName());
            return;
        }
        // Scene-level gates run in order: scene switch, minimum interval since last display, then
        // display count, and the first one hit stops the attempt.
        if (!scene.isOpen()) {
            SceneReporter.switchClose(getSceneName());
            return;
        }
        if (scene.isTimeIntervalLimit()) {
            SceneReporter.timeIntervalLimit(getSceneName());
            return;
        }
        if (scene.isDisplayCountLimit()) {
            SceneReporter.displayCountLimit(getSceneName());

            return;
        }
        TaskExecutor.postIO(new Runnable() {
            @Override
            public final void run() {
                AgooPushMessage suggestMessage = AgooPushMessageDataHelper.getSuggestPushMessage();
                Objects.toString(suggestMessage);
                if (suggestMessage == null) {
                    SceneReporter.noMessage(getSceneName());
                    return;
                }
                TaskExecutor.postUi(new Runnable() { //在主线程中更新UI
                    @Override
                    public final void run() {

                        // Hitting the line limit does not stop display: it is reported,
                        // pollNotification is called, and the message is still shown.
                        if (scene.isDisplayLineLimit()) {
                            SceneReporter.displayLineLimit(getSceneName());
                            PushManager.getInstance().pollNotification();
                        }
                        Intent intent = buildIntent(NotificationShower.this, suggestMessage);
                        NotificationCenter center = NotificationCenter.getInstance();
                        AgooPushMessage message = suggestMessage;
                        Application app = LazGlobal.application;
                        center.getClass();
                        NotificationCenter.showNotification(app, intent, message);
                    }
                });
            }
        });
    }

    private final NOTIFY_SCENE scene;


    /**
     * The target URL falls back to the body's URL when the message's own one is empty, and stays
     * empty if both are absent. The status_bar_recall extras mark the Intent as a recall and carry
     * the scene name.
     */
    static Intent buildIntent(NotificationShower shower, AgooPushMessage message) {
        shower.getClass();
        String notifyContentTargetUrl = message.getNotifyContentTargetUrl();
        if (TextUtils.isEmpty(notifyContentTargetUrl)) {
            AgooPushMessageBody body = message.getBody();
            if (body != null)
                notifyContentTargetUrl = body.getUrl();
        }
        Intent intent = new Intent();
        intent.putExtra("id", message.getMessageId());
        intent.putExtra("body", JSON.toJSONString(message.getBody()));
        intent.putExtra("message_source", message.getMessageSource());
        intent.putExtra("notifyContentTargetUrl", notifyContentTargetUrl);

        intent.putExtra("status_bar_recall", "1");
        intent.putExtra("status_bar_recall_scene", shower.getSceneName());
        return intent;
    }

    private final String getSceneName() {
        return scene.name();
    }

    public NotificationShower(NOTIFY_SCENE scene) {
        this.scene = scene;
    }
}
