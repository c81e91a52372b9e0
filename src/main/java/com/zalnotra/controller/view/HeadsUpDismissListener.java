/*
 * Finishes a heads-up notification. It removes the swipe container from the window and clears the
 * manager's current presenter. It then passes the action code and the pushed message to the notify
 * handler, if one was given, so the handler runs only after the view is already gone.
 */
package com.zalnotra.controller.view;

import com.zalnotra.controller.strategy.show.AbstractMessageNotifyHandler;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.uflo.windowmanager.WindowManagerCompat;

final class HeadsUpDismissListener implements HeadsUpViewPresenter.OnDismissListener {

    final HeadsUpNotificationManager manager;
    final HeadsUpNotificationManager.HeadsUpListener handler;
    final AgooPushMessage message;

    HeadsUpDismissListener(HeadsUpNotificationManager manager, AbstractMessageNotifyHandler handler, AgooPushMessage message) {
        this.manager = manager;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void onDismiss(int action, HeadsUpSwipeContainer container) {
        WindowManagerCompat.removeView(container);
        HeadsUpNotificationManager.clearCurrentPresenter(manager);
        if (this.handler != null) {
            ((AbstractMessageNotifyHandler) this.handler).onNotifyAction(action, message);
        }
    }
}
