package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.nexp.netdiagnosis.NetworkDiagnosisManager;

public class NexpInitTask extends BaseLauncherTask {
    public NexpInitTask() {
        super("task_nexp_init");
    }

    final void run$___twin___() {
        // NExpManager is initialized before network diagnosis.
        NExpManager.getInstance().init();
        NetworkDiagnosisManager.getInstance().init();
    }

    @Override
    public void run() {
        // Delegates through the wrapper so the task is timed and tracked.
        NexpInitTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
