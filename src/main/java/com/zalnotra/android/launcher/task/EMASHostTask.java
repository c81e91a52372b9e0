/*
 * Chooses the host the EMAS reporter uses and saves it for later reads. At launch, run$___twin___
 * reads the host from the common_switch namespace of OrangeConfig, falling back to
 * EMAS_REPORT_HOST, and stores it in the lzd_sp_emas_host preferences file. getEmasReportHost
 * reads that stored value back for any caller, again falling back to EMAS_REPORT_HOST. Because the
 * value goes through storage rather than being used directly, a host set in remote config only
 * shows up in getEmasReportHost reads after this task has stored it.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.monitor.terminator.common.a_2;
import com.taobao.orange.OrangeConfig;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class EMASHostTask extends BaseLauncherTask {

    private static final String TAG = "EMASHostTask";

    private static final String FILE_NAME_PRE_LAUNCHER = "lzd_sp_emas_host";

    private static final String SP_KEY_EMAS_HOST = "sp_emas_reporter_host";

    private static final String EMAS_REPORT_HOST = "h-adashx.report-host.example";

    public EMASHostTask(){
        super("task_emas_host");
    }

    final void run$___twin___() {
        a_2.d().g(application);
        try {
            // The third argument is the fallback that getConfig returns when no value exists for
            // the key.
            String saveHost = OrangeConfig.getInstance().getConfig(
                    "common_switch",
                    "emas_reporter_host",
                    EMAS_REPORT_HOST);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "saveEmasReportHost:" + saveHost);
            com.alibaba.android.newsharedpreferences.c_2.b(application, FILE_NAME_PRE_LAUNCHER).edit()
                    .putString(SP_KEY_EMAS_HOST, saveHost).apply();

        } catch (Exception ex) {

        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    /**
     * Returns the host saved under SP_KEY_EMAS_HOST, or EMAS_REPORT_HOST when nothing has been
     * stored yet. Each call also logs the value it returns.
     */
    public static String getEmasReportHost() {
        String preHost = com.alibaba.android.newsharedpreferences.c_2.b(LazGlobal.application, FILE_NAME_PRE_LAUNCHER)
                .getString(SP_KEY_EMAS_HOST, EMAS_REPORT_HOST);
        PlatformInfoProvider.logMessage("getEmasReportHost:", preHost, TAG);
        return preHost;
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(EMASHostTask eMASHostTask) {
            long t = System.currentTimeMillis();
            eMASHostTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,eMASHostTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
