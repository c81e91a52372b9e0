/*
 * Sets up native timer support for one V8 runtime and owns an NsrTimer worker thread. The
 * constructor registers create and delete timer callbacks under fixed global names, and cancelAll
 * shuts down the worker thread and goes through the recorded timer tasks.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import android.os.Handler;

import com.alipay.mobile.jsengine.v8.V8;

import java.util.ArrayList;

public final class V8TimerManager {

    private ArrayList<V8TimerManager.TimerTaskImpl> timers = new ArrayList<>();
    private NsrTimer timerHandle = new NsrTimer();

    public V8TimerManager(V8 runtime, Handler handler) {
        runtime.registerJavaMethod(new CreateTimerCallback(), "__nativeCreateTimer__");
        runtime.registerJavaMethod(new DeleteTimerCallback(), "__nativeDeleteTimer__");
        runtime.toString();
    }

    /**
     * Stops the worker thread first, then drains its queue under the thread's lock, and then
     * clears each non-null slot before cancelling that task.
     */
    public final void cancelAll() {
        timerHandle.shutdown();
        timerHandle.runPending();

        for (int i = 0; i < timers.size(); ++i) {
            V8TimerManager.TimerTaskImpl timerTask = timers.get(i);
            if (timerTask != null) {
                timers.set(i, null);
                timerTask.cancel();
                throw null;
            }
        }

    }

    final class TimerTaskImpl extends TimerJob {
        public final void cancel() {
            super.cancel();
            throw null;
        }

        public final void run() {
            throw null;
        }
    }
}
