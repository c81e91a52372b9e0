/*
 * Carries an id and a status from AgooPushMessageDataHelper.updateNotifyStatusAsync onto the IO
 * executor, where run writes them with AgooMessageStore.updateNotifyId.
 */
package com.zalnotra.controller.data;

import com.zalnotra.msg.notification.data.AgooMessageStore;

final class NotifyStatusUpdateTask implements Runnable {
    final String messageId;
    final int status;

    NotifyStatusUpdateTask(String messageId, int status) {
        this.messageId = messageId;
        this.status = status;
    }

    @Override
    public final void run() {
        AgooMessageStore.updateNotifyId(status, messageId);
    }
}
