/*
 * Runnable that asks the app's own AgooMessageReceiver to refresh its message list by sending it a
 * newMsg broadcast; any failure is reported through MrvLogger instead of being thrown.
 */
package com.zalnotra.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alvavia.android.compat.utils.MrvLogger;

final class RemoteMessageRefresher implements Runnable {

  final Context context;

  RemoteMessageRefresher(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    try {
      Intent intent = new Intent();
      intent.setComponent(
          new ComponentName(context.getPackageName(),
              "com.zalnotra.android.fastinbox.service.AgooMessageReceiver"));
      intent.setAction("com.zalnotra.android.fastinbox.service.AgooMessageReceiver.newMsg");
      // Naming both the component and the package keeps this an explicit broadcast delivered only
      // inside this app.
      intent.setPackage(context.getPackageName());
      context.sendBroadcast(intent);
    } catch (Throwable t) {
      MrvLogger.reportException("HandlerRemoteMessage", "HandlerRemoteMessage.refreshMessageListOnMainProcess", t);
    }
  }
}
