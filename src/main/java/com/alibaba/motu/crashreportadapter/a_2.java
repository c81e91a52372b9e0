/*
 * The static throttle and the dispatcher instances share nothing: i keeps one process-wide
 * timestamp, while each instance's post forwards every task to its own MessageContext.
 */
package com.alibaba.motu.crashreportadapter;

import android.os.SystemClock;

import com.taobao.message.kit.core.Dispatcher;
import com.taobao.message.kit.core.MessageContext;
import com.taobao.message.kit.core.TaskExecutor;

/*
 * Missing class of the crash-report adapter SDK, named com.alibaba.motu.crashreportadapter.a_2 by its
 * callers. Callers use it three ways: as the main-thread dispatcher of the message lists (post runs a
 * task on the main looper, at once when already there), as the log adapter handed to the live video
 * view, and through i(ms), the guard against repeated taps: it answers true and notes the time when
 * at least ms have passed since the last accepted call, else false.
 */
public class a_2 extends Dispatcher implements TaskExecutor {

    /**
     * -1 stands for no accepted call yet, so the first call always passes.
     */
    private static long lastAccepted = -1L;

    private final MessageContext mainThread = new MessageContext();

    public a_2() {
    }

    public static synchronized boolean i(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // Rejected calls leave the timestamp alone. Example: with 500 ms and the last accepted
        // call at 1000, a call at 1300 gets false and one at 1500 gets true.
        if (lastAccepted >= 0 && now - lastAccepted < intervalMs) {
            return false;
        }
        lastAccepted = now;
        return true;
    }

    /** Runs a Runnable on the main thread, at once when already there (as the message SDK's MessageContext does). */
    @Override
    public void post(Object task) {
        mainThread.post(task);
    }
}
