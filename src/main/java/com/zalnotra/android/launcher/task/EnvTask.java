/*
 * Prepares the network environment at launch. Debug builds first turn on verbose Mtop and network
 * logging. Then the EnvInstance for the configured environment mode is initialized and its remote
 * config settings are applied. run() routes through _lancet, which times the work and reports it
 * to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import anet.channel.util.ALog;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class EnvTask extends BaseLauncherTask {
    public EnvTask() {
        super("task_env");
    }

    final void run$___twin___() {
        // Set before EnvInstance is touched, so any logging during the initialization below
        // already uses these settings.
        if(Config.DEBUG) {
            TBSdkLog.setTLogEnabled(true);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
            ALog.setUseTlog(true);
        }
        EnvModeEnum envMode = EnvInstance.getConfigedEnvMode();
        EnvInstance envInstance = EnvInstance.getInstance(application.getApplicationContext(), envMode);
        // initialize is called before configureRemoteConfig on the same instance. After a country
        // change, ConfigI18NTask fetches an instance with the same configured mode and reruns only
        // configureMtop.
        envInstance.initialize();
        envInstance.configureRemoteConfig();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(EnvTask envTask) {
            long t = System.currentTimeMillis();
            envTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,envTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
