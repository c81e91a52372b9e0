/*
 * Receives auth broadcasts and moves their handling to a background thread. onReceive only wraps
 * the intent in an AuthRunnable and posts it as the named task "post_utaccount_broadcastreceiver".
 */
package com.zalnotra.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.B;
import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Sync the account info to ut & mini app.
 */
public final class AuthReceiver extends BroadcastReceiver {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    AuthReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40795)) {
            // onReceive runs on the main thread by default, so the account and mini-app calls are
            // left to the background task.
            TaskExecutor.postBgNamed(new AuthRunnable(intent),
                    "post_utaccount_broadcastreceiver");
            return;
        }
        ipChange.b(40795, new Object[]{this, context, intent});
    }
}
