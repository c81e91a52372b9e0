package com.zalnotra.android.launcher.task;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.performance.MemoryStat;
import com.zalnotra.performance.RomSpaceStat;
import com.taobao.application.common.IApmEventListener;

public class ExtraPerformanceStatTask extends BaseLauncherTask {
    public ExtraPerformanceStatTask(){
        super("task_stat_extra_perfor");
    }

    final void run$___twin___() {
        // Registers the APM listener before collecting memory stats, which runs synchronously on
        // the task thread.
        com.taobao.application.common.e_2.b(new ApmEventListener());

        MemoryStat memoryStat = new MemoryStat(application);
        memoryStat.collect();
    }

    @Override
    public void run() {
        ExtraPerformanceStatTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    /**
     * Measures storage once per listener, on event 50. Later events with that code are ignored via
     * mHasStat.
     */
    private static class ApmEventListener implements IApmEventListener {
        private boolean mHasStat;

        @Override
        public void onEvent(int event) {
            if (event == 50) {
                if (!mHasStat) {
                    mHasStat = true;
                    // Storage measurement is moved to a background thread so the event callback
                    // returns quickly.
                    TaskExecutor.postBg(new Runnable() {
                        @Override
                        public void run() {
                            RomSpaceStat romSpaceStat = new RomSpaceStat();
                            romSpaceStat.measureStorage(LazGlobal.application);
                        }
                    });
                }
            }
        }
    }
}
