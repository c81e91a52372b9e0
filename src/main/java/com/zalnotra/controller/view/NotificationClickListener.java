/*
 * Handles a tap on the heads-up view. It adds a placeholder window through the manager. When a
 * notify handler is present, it reports the click for the handler's scene and builds the agoo
 * "message_readed" command intent with the message id, JSON body, source, target url and recall
 * scene, then starts it in a new task. If the intent was built, the system notification named by
 * the recall info is cancelled; otherwise a null-intent event is reported. The heads-up is then
 * dismissed with 1000 and animation off.
 */
package com.zalnotra.controller.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.controller.strategy.show.AbstractMessageNotifyHandler;
import com.zalnotra.msg.notification.NotificationCenter;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessageRecallInfo;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

import org.android.agoo.intent.IntentUtil;

final class NotificationClickListener implements View.OnClickListener {

    final HeadsUpNotificationManager manager;
    final Context context;
    final AgooPushMessage message;
    final HeadsUpNotificationManager.HeadsUpListener handler;
    final HeadsUpViewPresenter presenter;

    NotificationClickListener(HeadsUpNotificationManager manager, Application application, AbstractMessageNotifyHandler handler, AgooPushMessage message, HeadsUpViewPresenter presenter) {
        this.manager = manager;
        this.context = application;
        this.handler = handler;
        this.message = message;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // This runs before the handler check, so the placeholder window is added even when the tap
        // launches nothing.
        HeadsUpNotificationManager.addPlaceholderWindow(manager, context);
        if (handler != null) {
            AbstractMessageNotifyHandler notifyHandler = (AbstractMessageNotifyHandler) handler;
            NotificationMonitor.reportRecallScene(message, "xfw_click", notifyHandler.getSceneName());
            Intent intent = IntentUtil.createComandIntent(LazGlobal.application, "message_readed");
            boolean launched;
            // A null intent skips every extra and leads to the agoo_click_intent_null report
            // below.
            if (intent == null) {
                launched = false;
            } else {
                // Fall back to the body url when no explicit target url is set
                String notifyContentTargetUrl = message.getNotifyContentTargetUrl();
                // Example: an empty target url with a body whose url is set sends the body url.
                // With no body, the extra keeps whatever empty value the getter returned.
                if (TextUtils.isEmpty(notifyContentTargetUrl)) {
                    AgooPushMessageBody body = message.getBody();
                    if (body != null) {
                        notifyContentTargetUrl = body.getUrl();
                    }
                }
                intent.putExtra("id", message.getMessageId());
                intent.putExtra("body", JSON.toJSONString(message.getBody()));
                intent.putExtra("message_source", message.getMessageSource());
                intent.putExtra("notifyContentTargetUrl", notifyContentTargetUrl);
                intent.putExtra("is_recall_message", "1");
                intent.putExtra("recall_scene", notifyHandler.getSceneName());
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                    // application context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LazGlobal.application.startActivity(intent);
                } catch (Throwable e) {
                    // launch failures are ignored
                }
                // launched depends only on whether the intent was created, not on whether
                // startActivity succeeded.
                launched = true;
            }
            if (launched) {
                AgooPushMessageRecallInfo recallInfo = message.getRecallInfo();
                if (recallInfo != null) {
                    int notifyId = recallInfo.getNotifyId();
                    // A notify id of 0 is taken as no posted notification, so nothing is
                    // cancelled.
                    if (notifyId != 0) {
                        NotificationCenter.getInstance().cancelNotification(notifyId);
                    }
                }
            } else {
                NotificationMonitor.reportRecallScene(message, "agoo_click_intent_null", notifyHandler.getSceneName());
            }
        }
        presenter.dismiss(1000, false);
    }
}
