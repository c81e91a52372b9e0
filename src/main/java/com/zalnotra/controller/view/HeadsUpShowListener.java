/*
 * Forwards the presenter's shown event, with the pushed message, to the notify handler, and does
 * nothing when no handler was supplied. The constructor accepts only AbstractMessageNotifyHandler,
 * so the cast in onShow holds.
 */
package com.zalnotra.controller.view;

import com.zalnotra.controller.strategy.show.AbstractMessageNotifyHandler;
import com.zalnotra.msg.notification.model.AgooPushMessage;

final class HeadsUpShowListener implements HeadsUpViewPresenter.OnShowListener {

    final AgooPushMessage message;
    final HeadsUpNotificationManager.HeadsUpListener handler;

    HeadsUpShowListener(AbstractMessageNotifyHandler handler, AgooPushMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void onShow() {
        if (handler != null) {
            ((AbstractMessageNotifyHandler) handler).onShown(message);
        }
    }
}
