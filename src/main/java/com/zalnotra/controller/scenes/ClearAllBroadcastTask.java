/*
 * Runnable that ClearAllBroadcastSender posts to the background executor. It sends the clear-all
 * action to AppBroadcastReceiver.
 */
package com.zalnotra.controller.scenes;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.AppBroadcastReceiver;

final class ClearAllBroadcastTask implements Runnable {
    final Context context;

    ClearAllBroadcastTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("com.zalnotra.android.AppBroadcastReceiver.ACTION_MESSAGE_CLEAR_ALL");
        // setClass makes the intent explicit, so it is delivered to AppBroadcastReceiver in this
        // app.
        intent.setClass(context, AppBroadcastReceiver.class);
        context.sendBroadcast(intent);
    }
}
