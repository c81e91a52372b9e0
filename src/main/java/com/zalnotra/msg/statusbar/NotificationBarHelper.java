package com.zalnotra.msg.statusbar;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.notification.Channel;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.utils.NotificationUtils2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Marks the app's push notifications (message type, grouped, animated) in their extras and reads
 * back what the status bar shows now: how many are grouped or animated and the list newest first.
 */
public final class NotificationBarHelper {

    /**
     * These keys are written when building a notification and read back from active ones; changing
     * a value makes notifications already shown read as unmarked.
     */
    static final String EXTRA_MSG_TYPE = "laz_msg_type";
    static final String EXTRA_GROUPED = "laz_grouped";
    static final String EXTRA_ANIM = "laz_anim";
    static final String EXTRA_DECORATED = "laz_decorated";

    private NotificationBarHelper() {
    }

    /** What the status bar shows of the app's notifications. */
    public static final class NotificationInfo {

        /** One shown notification. */
        public static final class LazNotification {
            public int notifyId;
            public String msgType;
            public long postTime;
        }

        /** The shown notifications, newest first. */
        public static final class Notifications {
            private final ArrayList<LazNotification> items = new ArrayList<>();

            public ArrayList<LazNotification> getOrderedList() {
                // This is the list itself, not a copy; getNotificationInfo fills and sorts it.
                return items;
            }
        }

        /**
         * Shown notifications marked grouped.
         */
        public int expandCount;
        /**
         * Shown notifications marked animated.
         */
        public int animCount;
        public final Notifications notifications = new Notifications();
    }

    /** Records the message's type on the notification. */
    public static void bindMessage(NotificationCompat.Builder builder, AgooPushMessage message) {
        if (builder == null || message == null) {
            return;
        }
        // A message with no channel gets a null type, and it reads back as null.
        Channel channel = NotificationUtils2.getChannel(message);
        // addExtras merges into the builder's extras, so the type and the later marks add up
        // instead of replacing each other.
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MSG_TYPE, channel == null ? null : channel.getMsgType());
        builder.addExtras(extras);
    }

    /** Marks the notification as part of its message type's group. */
    public static void applyGroup(NotificationCompat.Builder builder) {
        mark(builder, EXTRA_GROUPED);
    }

    /** Marks the notification as shown with the animated style. */
    public static void prepareAnim(NotificationCompat.Builder builder) {
        mark(builder, EXTRA_ANIM);
    }

    /** Marks the notification as drawn with a custom layout. */
    public static void decorateBuilder(NotificationCompat.Builder builder) {
        mark(builder, EXTRA_DECORATED);
    }

    private static void mark(NotificationCompat.Builder builder, String key) {
        // A null builder is ignored.
        if (builder == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean(key, true);
        builder.addExtras(extras);
    }

    /** Reads the app's notifications now in the status bar (nothing before Android 6). */
    public static NotificationInfo getNotificationInfo() {
        NotificationInfo info = new NotificationInfo();
        Context context = LazGlobal.application;
        // getActiveNotifications exists only from API 23, so older versions get an empty info.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return info;
        }
        // On any failure, what was gathered so far is returned, possibly partial and unsorted.
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] active = manager == null ? null : manager.getActiveNotifications();
            if (active == null) {
                return info;
            }
            for (StatusBarNotification sbn : active) {
                // Every active notification is listed, marked or not; an unmarked one has a null
                // type and adds to neither count.
                Bundle extras = sbn.getNotification() == null ? null : sbn.getNotification().extras;
                NotificationInfo.LazNotification item = new NotificationInfo.LazNotification();
                item.notifyId = sbn.getId();
                item.postTime = sbn.getPostTime();
                item.msgType = extras == null ? null : extras.getString(EXTRA_MSG_TYPE);
                // getBoolean gives false when the key is absent.
                if (extras != null && extras.getBoolean(EXTRA_GROUPED)) {
                    info.expandCount++;
                }
                if (extras != null && extras.getBoolean(EXTRA_ANIM)) {
                    info.animCount++;
                }
                info.notifications.items.add(item);
            }
            // Newest first by post time; the sort is stable, so equal times keep their order.
            Collections.sort(info.notifications.items, (a, b) -> Long.compare(b.postTime, a.postTime));
        } catch (Throwable ignored) {
        }
        return info;
    }
}
