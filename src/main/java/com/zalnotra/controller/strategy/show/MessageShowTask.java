/*
 * Runnable that hands one message and its action code to AgooPushMessageDataHelper.updateStatus.
 * onNotifyAction posts it to the IO executor, so the status update runs there.
 */
package com.zalnotra.controller.strategy.show;

import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.msg.notification.model.AgooPushMessage;

final class MessageShowTask implements Runnable {

    final AgooPushMessage msg;
    final int actionCode;

    MessageShowTask(AgooPushMessage msg, int actionCode) {
        this.msg = msg;
        this.actionCode = actionCode;
    }

    @Override
    public final void run() {
        AgooPushMessage msg = this.msg;
        AgooPushMessageDataHelper.updateStatus(this.actionCode, msg);
    }
}
