package com.zalnotra.controller.scenes;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Sends the clear-all broadcast once, after a burst of calls in quick succession has settled.
 */
public final class ClearAllBroadcastSender {

    ClearAllBroadcastSender() {

    }

    /**
     * State is unsynchronized, so calls are expected from one thread.
     */
    private long lastTriggerTime = 0;
    private Runnable pendingRunnable;

    private static final class SingletonHolder {
        private static final ClearAllBroadcastSender instance = new ClearAllBroadcastSender();
    }

    public static ClearAllBroadcastSender getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sends a clear-all broadcast to update the UI.
     * <p>
     * Only calls that follow the previous one within a short interval schedule the
     * broadcast; each such call postpones it again.
     *
     * @param context The context used to send the broadcast.
     */
    public final void sendClearAllBroadcast(@NonNull final Context context) {  
        // duration in milliseconds  
        final int duration = 200;

        final long currentTime = System.currentTimeMillis();
        // A single call, or the first one after a 200 ms gap, sends nothing; only follow-up calls
        // within 200 ms schedule it.
        if (currentTime - lastTriggerTime < duration) {
            if (pendingRunnable == null) {  
                // The task keeps the context from the first call that created it.
                pendingRunnable = new ClearAllBroadcastTask(context);
            }  
            // Removing before posting keeps a single pending broadcast, pushed back 400 ms by each
            // quick call.
            TaskExecutor.removeBgCallbacks(pendingRunnable);

            // duration in milliseconds  
            final int delay = 2 * duration;

            TaskExecutor.postBgDelayed(delay, pendingRunnable);
        }

        // Updated on every call, so a steady stream of calls keeps delaying the broadcast.
        lastTriggerTime = currentTime;  
    }   
}
