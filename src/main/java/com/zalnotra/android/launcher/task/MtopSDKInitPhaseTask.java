/*
 * Sets up login for the network SDK at startup and, when cookie authorization is granted, fetches
 * the cookie flag and the authorization text. Debug builds first turn on the SDK's log output.
 * EnvInstance is then obtained for the configured mode, and initLogin runs before the cookie
 * fetches. run goes through the _lancet helper, which times the body and reports it to
 * TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MtopSDKInitPhaseTask extends BaseLauncherTask {

    public MtopSDKInitPhaseTask() {
        super("MtopSDKInitPhaseTask");
    }

    final void run$___twin___() {

        if(Config.DEBUG){
            //打开日志开关
            TBSdkLog.setTLogEnabled(true);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }
        EnvModeEnum mode = EnvInstance.getConfigedEnvMode();
        EnvInstance instance = EnvInstance.getInstance(application.getApplicationContext(), mode);
        instance.initLogin();
        // The authorization check runs after initLogin, and when it fails neither fetch is made.
        if (CookieAuthorHelper.getInstance().isCookieAuthorized()) {
            CookieAuthorHelper.getInstance().fetchCookieFlag();
            CookieAuthorHelper.getInstance().fetchAuthorizeText();
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MtopSDKInitPhaseTask task) {
            long startTime = System.currentTimeMillis();
            // An exception from the body skips tracking and reaches the caller; only tracking
            // failures are caught and reported.
            task.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }
    }
}
