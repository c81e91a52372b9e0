package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class TryUploadCpiTask extends BaseLauncherTask{

    public TryUploadCpiTask() {
        super("task_uploadcpi");
    }

    final void run$___twin___() {

        // The CPX network hook is triggered only in the main process. Other processes only log.
        if (LazGlobal.isMainProcess()) {
            a_2.n("CPX_UTILS","TryUploadCpiTask---run--1");
            CpxManager.getInstance().onNetworkStateChanged("application");
        } else {
            a_2.n("CPX_UTILS","TryUploadCpiTask---run--2");
        }
    }

    @Override
    public void run() {
        TryUploadCpiTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
