/*
 * Runnable that shows a notification for a pushed message through the service's shared
 * NotificationDispatcher, building that dispatcher on first use. Each stage is logged through
 * AgooPushReportUtil under a numbered step tag, 2 through 6, so the logs show how far processing
 * got. An exception after step 3 is logged with its message under step 5 and is not rethrown. Step
 * 6 is logged whether or not showing the notification succeeded.
 */
package com.zalnotra.android;

import android.content.Context;
import android.content.Intent;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;

import org.android.agoo.control.NotifManager;
import org.android.agoo.message.MessageService;

final class ShowNotificationTask implements Runnable {

    final MrvAgooFirebaseMessagingService service;
    final Intent intent;
    final Context context;

    ShowNotificationTask(MrvAgooFirebaseMessagingService service, Intent intent, Context context) {
        this.service = service;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo(
                "MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.2", intent));
        try{

            AgooPushReportUtil.reportLogByUT(new MessageLogInfo(
                    "MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.3", intent));
            // 延迟加载
            if(null==service.messageHelper){
                // Built only when the service has no dispatcher yet and then stored on the
                // service, so later tasks reuse it. Both helpers are initialised with the
                // application context before they are handed over.
                NotifManager notifManager = new NotifManager();
                notifManager.init(service.getApplicationContext());
                MessageService messageService = new MessageService();
                messageService.i(service.getApplicationContext());
                service.messageHelper = new NotificationDispatcher(notifManager, messageService);
            }
            // The notification itself uses this task's context, not the application context used
            // for initialisation.
            service.messageHelper.showNotification(context, intent);
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo(
                    "MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.4", intent));
        }catch(Exception e){
            MessageLogInfo messageLogInfo = new MessageLogInfo(
                    "MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.5", intent);
            messageLogInfo.putErrorMsg(e.getMessage());
            AgooPushReportUtil.reportLogByUT(messageLogInfo);
        }
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo(
                "MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.6", intent));
    }
}
