package com.zalnotra.android;

public class NotificationDispatcher {

    // CTOR(org.android.agoo.control.NotifManager,org.android.agoo.message.MessageService)
    public NotificationDispatcher(org.android.agoo.control.NotifManager p0, org.android.agoo.message.MessageService p1) {
    }
}
