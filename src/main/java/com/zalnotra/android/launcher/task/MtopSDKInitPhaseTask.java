package com.zalnotra.android.launcher.task;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopSDKInitPhaseTask extends BaseLauncherTask {

    public MtopSDKInitPhaseTask() {
        super("MtopSDKInitPhaseTask");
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
        // Login is initialized before the cookie fetches, which run only when cookies are
        // authorized.
        instance.initLogin();
        if (CookieAuthorHelper.getInstance().isCookieAuthorized()) {
            CookieAuthorHelper.getInstance().fetchCookieFlag();
            CookieAuthorHelper.getInstance().fetchAuthorizeText();
        }
    }

    @Override
    public void run() {
        // Delegates through the wrapper so the task is timed and tracked.
        MtopSDKInitPhaseTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
