/*
 * Receives the outcome of an asynchronous colorful-layout load started by NotificationFactory. A
 * rendered pair of views is shown through CustomLayoutNotification. An error, or a failure while
 * showing, clears the message's custom layout, logs the reason and reruns
 * NotificationFactory.showNotification in fallback mode, so a plain notification appears instead.
 */
package com.zalnotra.msg.notification;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.msg.colorful.ColorfulLayoutLoader;
import com.zalnotra.msg.colorful.CusLayout;
import com.zalnotra.msg.notification.model.AgooPushMessage;

final class DynamicNotificationCallback implements ColorfulLayoutLoader.ColorfulCallback {
    /**
     * The parsed layout, kept so it can be passed to CustomLayoutNotification along with the
     * rendered views.
     */
    final CusLayout layout;
    final AgooPushMessage message;
    final Context context;
    final Intent intent;

    DynamicNotificationCallback(AgooPushMessage agooPushMessage, Intent intent, Context context, CusLayout cusLayout) {
        this.message = agooPushMessage;
        this.intent = intent;
        this.context = context;
        this.layout = cusLayout;
    }

    @Override
    public final void onError(String errorMsg) {
        // Clearing the layout and passing true both keep the rerun from trying the custom layout
        // again.
        AgooPushMessage.safeClearCusLayout(this.message);
        MessageLogInfo messageLogInfo = new MessageLogInfo("showDynamicNotification.DynamicNotification.onFail", this.intent);
        messageLogInfo.putErrorMsg(errorMsg);
        AgooPushReportUtil.reportLogByUT(messageLogInfo);
        NotificationFactory.showNotification(this.intent, this.message, this.context, true);
    }

    @Override
    public final void onRendered(RemoteViews remoteViews, RemoteViews bigRemoteViews) {
        try {
            MrvLogger.logInfo("NotificationFactory", "onOK: show dynamic notification:" + remoteViews + "," + bigRemoteViews);
            CustomLayoutNotification.show(this.context, this.message, this.intent, this.layout, remoteViews, bigRemoteViews);
        } catch (Throwable th) {
            MrvLogger.reportException("message_middleware", "NotificationFactory.tryToShowDynamicNotification", th);
            // Routing through onError means a failure to show still ends in the fallback
            // notification.
            onError("notify_error");
        }
    }

    @Override
    @Nullable
    public final void onFinish() {
        int unused = CustomLayoutNotification.DEFAULT_FLAG;
    }
}
