/*
 * Collects extra performance statistics from launch onward. run$___twin___ registers an
 * ApmEventListener and schedules memory samples through MemoryStat. The listener waits for event
 * code 50 and then measures storage space with RomSpaceStat on a background thread. run() goes
 * through _lancet for timing and TaskTracker reporting.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.performance.MemoryStat;
import com.zalnotra.performance.RomSpaceStat;
import com.taobao.application.common.IApmEventListener;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ExtraPerformanceStatTask extends BaseLauncherTask {
    public ExtraPerformanceStatTask(){
        super("task_stat_extra_perfor");
    }

    final void run$___twin___() {
        com.taobao.application.common.e_2.b(new ApmEventListener());

        MemoryStat memoryStat = new MemoryStat(application);
        memoryStat.scheduleSamples();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    /**
     * mHasStat is set before the background job is posted, so repeated events with code 50
     * reaching this listener do not queue more storage measurements.
     */
    private static class ApmEventListener implements IApmEventListener {
        private boolean mHasStat;

        @Override
        public void onEvent(int event) {
            if (event == 50) {
                if (!mHasStat) {
                    mHasStat = true;
                    TaskExecutor.postBg(new Runnable() {
                        @Override
                        public void run() {
                            RomSpaceStat romSpaceStat = new RomSpaceStat();
                            // Uses LazGlobal.application because this static nested class cannot
                            // reach the task's application field.
                            romSpaceStat.measureStorage(LazGlobal.application);
                        }
                    });
                }
            }
        }
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(ExtraPerformanceStatTask extraPerformanceStatTask) {
            long t = System.currentTimeMillis();
            extraPerformanceStatTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,extraPerformanceStatTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
