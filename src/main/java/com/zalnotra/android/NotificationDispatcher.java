package com.zalnotra.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalnotra.msg.notification.NotificationCenter;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.utils.NotificationUtils2;

import org.android.agoo.control.NotifManager;
import org.android.agoo.message.MessageService;

/**
 * Shows the notification of a push that came through the Firebase server path (an
 * "org.agoo.android.intent.action.RECEIVE" intent whose "body" extra holds the agoo message JSON),
 * the same way TaobaoIntentService shows one: parsed into an AgooPushMessage and handed to
 * NotificationCenter. Created lazily by ShowNotificationTask with the agoo reporter and message store.
 */
public class NotificationDispatcher {
    private final NotifManager notifManager;
    private final MessageService messageService;

    public NotificationDispatcher(NotifManager notifManager, MessageService messageService) {
        this.notifManager = notifManager;
        this.messageService = messageService;
    }

    /** A malformed body throws (from the parser); ShowNotificationTask reports that as its scene 5. */
    public void showNotification(Context context, Intent intent) {
        // Parsing comes first, so a malformed body throws before anything is shown.
        AgooPushMessage message = NotificationUtils2.parseMessageFromIntent(intent);
        // The application context is cast to Application and handed on together with the original
        // intent.
        NotificationCenter.showNotification((Application) context.getApplicationContext(), intent, message);
    }
}
