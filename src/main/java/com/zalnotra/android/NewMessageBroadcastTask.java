/*
 * Runnable that sends an explicit "new message" broadcast to a receiver component in the caller's
 * own package, ignoring any failure.
 */
package com.zalnotra.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

final class NewMessageBroadcastTask implements Runnable {

    final Context context;

    NewMessageBroadcastTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {

        try{
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(context.getPackageName(), "com.zalnotra.android.fastinbox.service.AgooMessageReceiver");
            intent.setComponent(cn);
            intent.setAction("com.zalnotra.android.fastinbox.service.AgooMessageReceiver.newMsg");
            // With both component and package set, the intent is delivered only inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }catch (Throwable e){
            // 发送失败时忽略
        }
    }
}
