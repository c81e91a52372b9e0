/*
 * Runnable posted by BaseNotification after a show; when it runs, it asks NotifyController to
 * schedule the MESSAGE_TIMER scene.
 */
package com.zalnotra.msg.notification;

import com.zalnotra.msg.notification.controller.NotifyController;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;

final class MessageTimerTask implements Runnable {
    @Override
    public final void run() {
        NotifyController.getInstance()
                        .scheduleNotify(NOTIFY_SCENE.MESSAGE_TIMER);
    }
}
