// Stand-in for Play Core's com.google.android.play.core.appupdate.internal.g_2: registers a receiver of broadcasts
// from other apps, with the exported flag that Android 13 and later require.
package com.google.android.play.core.appupdate.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class g_2 {

    private g_2() {
    }

    public static Intent a(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
