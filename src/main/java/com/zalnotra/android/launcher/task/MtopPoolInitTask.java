/*
 * Points the network SDK's default, request and callback executors at the app's network thread
 * pool during startup, and reports how long that took. run passes control to the nested _lancet
 * helper, which records the start time, calls run$___twin___ for the actual work and then hands
 * the timing to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.ThreadPoolFactory;

import java.util.concurrent.ExecutorService;

import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MtopPoolInitTask extends BaseLauncherTask {
    public MtopPoolInitTask() {
        super("task_mtop_pool_init");
    }

    final void run$___twin___() {
        // Each of the three settings gets the pool through its own
        // ThreadPoolFactory.getNetworkThreadPool() call, and the callback setting takes it wrapped
        // in a one-element array.
        MtopSDKThreadPoolExecutorFactory.setDefaultThreadPoolExecutor(ThreadPoolFactory.getNetworkThreadPool());
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(ThreadPoolFactory.getNetworkThreadPool());
        MtopSDKThreadPoolExecutorFactory.setCallbackExecutorServices(new ExecutorService[]{ThreadPoolFactory.getNetworkThreadPool()});
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MtopPoolInitTask task) {
            long startTime = System.currentTimeMillis();
            // Exceptions from the task body are not caught here, so they skip tracking and reach
            // the caller.
            task.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }
    }
}
