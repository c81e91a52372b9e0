/*
 * Task listener that sets the global thread-pool priority to 5 through ThreadPoolFactory whenever
 * any task it observes finishes.
 */
package com.zalnotra.android.launcher.procedure;

import com.zalnotra.android.task.DagTask;
import com.zalnotra.android.threadpool.ThreadPoolFactory;

final class ThreadPriorityCallback implements DagTask.TaskListener {
    @Override // com.zalnotra.android.task.DagTask.TaskListener
    public final void onTaskFinished(DagTask dagTask) {
        dagTask.getTaskName();
        ThreadPoolFactory.setGlobalThreadPoolPriority(5);
    }
}
