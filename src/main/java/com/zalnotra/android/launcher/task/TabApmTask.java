package com.zalnotra.android.launcher.task;

import com.alibaba.motu.tbrest.ApmRestLauncher;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;

public class TabApmTask extends BaseLauncherTask{
    private static String TAG = "TabApmTask";

    public TabApmTask(){
        super("task_init_tab_pma");
    }

    /**
     * Starts the APM adapter and then the REST launcher, each with a null second argument.
     */
    final void run$___twin___() {
        new TBAPMAdapterLauncherPart2().init(LazGlobal.application, null);
        new ApmRestLauncher().init(LazGlobal.application, null);
    }

    /**
     * Delegates to the lancet wrapper, which times the body under "task_init_tab_pma".
     */
    @Override
    public void run() {
        TabApmTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
