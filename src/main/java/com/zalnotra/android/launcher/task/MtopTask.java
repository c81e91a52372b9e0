package com.zalnotra.android.launcher.task;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopTask extends BaseLauncherTask {
    public MtopTask() {
        super("task_mtop");
    }

    final void run$___twin___() {

        // Verbose SDK logging is turned on only in debug builds.
        if(Config.DEBUG){
            //打开日志开关
            TBSdkLog.setTLogEnabled(true);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }
        EnvModeEnum mode = EnvInstance.getConfigedEnvMode();
        EnvInstance instance = EnvInstance.getInstance(application.getApplicationContext(), mode);

        instance.initialize();
    }

    @Override
    public void run() {
        // Delegates through the wrapper so the task is timed and tracked.
        MtopTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
