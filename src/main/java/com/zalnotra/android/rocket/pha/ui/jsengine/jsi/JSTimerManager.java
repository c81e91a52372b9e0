/*
 * Installs the native timer hooks on a script global object and tears down timer state. The
 * constructor binds __nativeCreateTimer__ and __nativeDeleteTimer__ to functions backed by
 * CreateTimerCallback and DeleteTimerCallback. JsiJSEngine builds one manager per context in
 * initEngine and calls release from releaseResources before that context is disposed.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import android.os.Handler;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.zalnotra.android.rocket.pha.ui.jsengine.v8.NsrTimer;
import com.zalnotra.android.rocket.pha.ui.jsengine.v8.TimerJob;

import java.util.ArrayList;

public final class JSTimerManager {
    private NsrTimer nsrTimer = new NsrTimer();
    /**
     * Task slots. A slot set to null counts as already released.
     */
    private ArrayList<TimerTask> timerTasks = new ArrayList<>();

    final class TimerTask extends TimerJob {
        @Override
        public final void run() {
            throw null;
        }

        @Override // com.zalnotra.android.rocket.pha.ui.jsengine.v8.TimerJob
        public final void cancel() {
            super.cancel();
            throw null;
        }
    }

    public final void release() {
        this.nsrTimer.shutdown();
        this.nsrTimer.runPending();
        for (int i = 0; i < this.timerTasks.size(); i++) {
            TimerTask timerTask = this.timerTasks.get(i);
            if (timerTask != null) {
                // The slot is cleared before cancel, so a repeated release skips this task.
                this.timerTasks.set(i, null);
                timerTask.cancel();
                throw null;
            }
        }
    }

    public JSTimerManager(JSObject jSObject, JSContext jSContext, Handler handler) {
        jSObject.set(jSContext, "__nativeCreateTimer__", new JSFunction(jSContext, new CreateTimerCallback(), "__nativeCreateTimer__"));
        jSObject.set(jSContext, "__nativeDeleteTimer__", new JSFunction(jSContext, new DeleteTimerCallback(), "__nativeDeleteTimer__"));
    }
}
