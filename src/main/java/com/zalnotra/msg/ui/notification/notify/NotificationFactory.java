/*
 * Creates message notifications and keeps the single NotificationManager they all share. create
 * reads "useChatPushDelegate" from the "messenger" namespace of OrangeConfig, with "true" as the
 * default. It returns a PushClickNotification when the value equals "true" in any letter case and
 * a DefaultMessageNotification otherwise. The first create also makes the manager and, from API
 * 26, the "message channel" channel. cancelAll clears active notifications through that same
 * manager.
 */
package com.zalnotra.msg.ui.notification.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.taobao.windvane.util.d_2;

import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.ui.notification.PushClickNotification;
import com.zaldelio.android.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.orange.OrangeConfig;

public final class NotificationFactory {

    /**
     * Null until the first create, so cancelAll does nothing before then.
     */
    private static NotificationManager notificationManager = null;

    public static AbstractNotification create(Code code, MessageModel message, String identifier) {
        Application context = e_2.l();
        // The remote "useChatPushDelegate" switch picks the notification type
        if("true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("messenger","useChatPushDelegate","true"))) {
            return new PushClickNotification(code, message, getOrCreateManager(context), identifier);

        }else {
            return new DefaultMessageNotification(code, message, getOrCreateManager(context), identifier);

        }
    }

    public static void cancelAll() {
        // getActiveNotifications needs API 23, so older versions cancel nothing.
        if (notificationManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarNotification[] allActiveNfs = notificationManager.getActiveNotifications();
            if (allActiveNfs != null && allActiveNfs.length > 0) {
                for (int i=0; i<allActiveNfs.length; i++) {
                    int statusId = allActiveNfs[i].getId();
                    // Every active notification except the one with id 1 is cancelled.
                    if (statusId != 1) {
                        notificationManager.cancel(statusId);
                    }
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create the manager and the channel only once.
     */
    private synchronized static NotificationManager getOrCreateManager(Application context) {
        if (NotificationFactory.notificationManager == null) {
            NotificationFactory.notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String name = context.getResources().getString(R.string.tab_im_title);
                    // The channel id must match the one AbstractNotification passes to its
                    // builder. The channel is named from tab_im_title, uses high importance, shows
                    // badges and is public on the lock screen.
                    NotificationChannel  channel = new NotificationChannel("message channel",
                            name, NotificationManager.IMPORTANCE_HIGH);
                    channel.setShowBadge(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                // The manager stays assigned after a failure here, so later calls skip this block
                // and the channel is never retried.
                d_2.e("MessageNotificationFactory");
            }

        }
        return notificationManager;
    }
}
