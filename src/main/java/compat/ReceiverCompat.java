/*
 * This static helper registers a BroadcastReceiver with the export flag that API 33 and later
 * expect. On older versions it falls back to the plain two-argument call. The private constructor
 * keeps the class from being instantiated.
 */
package compat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    /**
     * Registers a receiver of the app's own broadcasts: from API 33 on it is registered as not
     * exported, so only the app (any of its processes) can reach it.
     */
    @SuppressLint("WrongConstant")
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches return what registerReceiver returns: the current sticky broadcast
            // matching the filter, or null when there is none.
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        // Below API 33 no export flag is passed.
        return context.registerReceiver(receiver, filter);
    }
}
