/*
 * Runnable that, when run, hands its one stored push message to
 * AgooPushMessageDataHelper.saveMessageIfValid, which decides whether to persist it.
 */
package com.zalnotra.android;

import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.msg.notification.model.AgooPushMessage;

final class AgooMessageSaver implements Runnable {

  final AgooPushMessage message;

  AgooMessageSaver(AgooPushMessage msg) {
    this.message = msg;
  }

  @Override
  public final void run() {
    // 持久化该推送
    AgooPushMessageDataHelper.saveMessageIfValid(message);
  }
}
