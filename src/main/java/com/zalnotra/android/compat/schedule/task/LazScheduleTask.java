package com.zalnotra.android.compat.schedule.task;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.ScheduleThreadDispatcher;

/**
 * A task run when its trigger fires for a matching url: it checks its own conditions (valid),
 * then does its work (realExcute) on the thread its config names, "main" or the schedule worker
 * thread.
 */
public abstract class LazScheduleTask<T extends LazScheduleTaskContext> {
    public final String threadName;
    public final T taskContext;
    /** The config entry this task was parsed from. */
    public JSONObject originConfig;

    public LazScheduleTask(String threadName, T taskContext) {
        this.threadName = threadName;
        this.taskContext = taskContext;
    }

    /**
     * The thread name is read at each excute call. Only the exact string "main" selects the main
     * thread.
     */
    public String workThread() {
        return threadName;
    }

    protected abstract boolean valid(String key, Object... params);

    protected abstract void realExcute(String key, Object... params);

    public final void excute(final String key, final Object... params) {
        // valid is checked on the calling thread before dispatch. When it returns false,
        // realExcute never runs.
        if (!valid(key, params)) {
            return;
        }
        Runnable work = new Runnable() {
            @Override
            public void run() {
                realExcute(key, params);
            }
        };
        // Any value other than "main", null included, sends the work to the worker thread.
        if ("main".equals(workThread())) {
            ScheduleThreadDispatcher.getInstance().runOnMainThread(work);
        } else {
            ScheduleThreadDispatcher.getInstance().runOnWorkerThread(work);
        }
    }
}
