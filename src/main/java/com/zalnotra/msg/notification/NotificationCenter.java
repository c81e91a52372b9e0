/*
 * Holds the single app-wide notification manager wrapper, created lazily through a holder class.
 * On Android O and later, its constructor first deletes channels whose ids appear in a fixed
 * legacy list. It then registers one channel for each Channel value and recreates custom-sound
 * channels whose stored value already points into this app's resources. It also cancels
 * notifications by id, and hands incoming push messages to NotificationFactory on the handler
 * chosen by configuration.
 */
package com.zalnotra.msg.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.v_2;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.sound.NotificationSoundPlayer;

import java.util.ArrayList;

public final class NotificationCenter {
    public static final int DEFAULT_ID = 0;
    /**
     * Channel ids the constructor removes from the system; the static block fills this list once,
     * before any instance exists.
     */
    private static final ArrayList legacyChannelIds = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so the manager is already set when the
     * constructor walks the channels.
     */
    protected NotificationManager notificationManager = ((NotificationManager) LazGlobal.application.getSystemService("notification"));

    /**
     * The JVM initializes this holder once, on the first getInstance call, under
     * class-initialization locking. So the constructor and its channel work run only once.
     */
    static final class SingletonHolder {
        static final NotificationCenter INSTANCE = new NotificationCenter();
    }

    static {
        legacyChannelIds.add("message channel 1");
        legacyChannelIds.add("message channel sound");
        legacyChannelIds.add("LZD_IM");
    }

    protected NotificationCenter() {
        PowerManager powerManager = (PowerManager) LazGlobal.application.getSystemService("power");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    for (NotificationChannel notificationChannel : this.notificationManager.getNotificationChannels()) {
                        // Only channels whose id is in the legacy list are deleted. Any Throwable
                        // from this pass is swallowed, so the creation pass below still runs.
                        if (legacyChannelIds.contains(NotificationChannelIdHelper.getChannelId(notificationChannel))) {
                            ChannelValidator.validateChannelId(notificationChannel);
                            this.notificationManager.deleteNotificationChannel(NotificationChannelIdHelper.getChannelId(notificationChannel));
                        }
                    }
                }
            } catch (Throwable th) {
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    ArrayList<NotificationChannel> channelList = new ArrayList<>();
                    for (Channel channel : Channel.values()) {
                        channelList.add(channel.createNotificationChannel());
                    }
                    // All enum channels are registered in one batch before the custom-sound pass,
                    // which then reads them back by id.
                    this.notificationManager.createNotificationChannels(channelList);
                    reCreateCustomSoundChannels();
                } catch (Throwable th) {
                }
            }
        }
    }

    private void reCreateCustomSoundChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ArrayList<NotificationChannel> channelList = new ArrayList<>();
            for (Channel channel : Channel.values()) {
                if (channel.isUseCustomSound()) {
                    Context context = LazGlobal.application;
                    String id = channel.getId();
                    int defaultValue = NotificationSoundPlayer.DEFAULT_VALUE;
                    boolean hasAppSound = false;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = ((NotificationManager) context.getSystemService("notification")).getNotificationChannel(id);
                            if (!(notificationChannel == null || com.huawei.hms.framework.common.a_2.a(notificationChannel) == null)) {
                                hasAppSound = com.huawei.hms.framework.common.a_2.a(notificationChannel).toString().contains("android.resource://" + context.getPackageName());
                            }
                        }
                    } catch (Throwable th) {
                    }
                    if (hasAppSound) {
                        channelList.add(channel.reCreateNotificationChannel(this.notificationManager));
                    }
                }
            }
            this.notificationManager.createNotificationChannels(channelList);
        }
    }

    public final void cancelNotification(int i) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NotificationManger",
                android.taobao.windvane.extra.uc.a_2.a("cancelNotify NotifyId=", i, ", mNotifyManager=")
                        .append(this.notificationManager).toString());
        NotificationManager manager = this.notificationManager;
        // A null manager is fetched again and cached before use.
        if (manager == null) {
            manager = (NotificationManager) LazGlobal.application.getSystemService("notification");
            this.notificationManager = manager;
        }
        try {
            // An id of DEFAULT_ID (0) cancels every notification of this app; any other id, such
            // as 5, cancels only that one.
            if (i == DEFAULT_ID) {
                manager.cancelAll();
            } else {
                manager.cancel(i);
            }
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("cacelNotify;"), "NotificationManger");
        }
    }

    public static NotificationCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void showNotification(Application application, @NonNull Intent intent, @NonNull AgooPushMessage agooPushMessage) {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("NotificationFactory.showNotification.1", intent));
        // The message is only queued here. The real build happens in ShowNotificationTask, on the
        // background or UI handler picked by getNotificationHandler.
        NotificationFactory.getNotificationHandler().post(new ShowNotificationTask(application, intent, agooPushMessage));
    }
}
