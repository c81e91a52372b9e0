package com.zalnotra.android.launcher.task;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.zalnotra.android.init.CrashReportListener;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class SecurityTask extends BaseLauncherTask {

    public SecurityTask(){
        super("task_SecurityGuard");
    }

    /**
     * Creating the manager instance is the whole setup; the result is not kept.
     */
    final void run$___twin___() {
        try {
            SecurityGuardManager.getInstance(application.getApplicationContext());
        } catch (SecException e) {
            // A failure is only recorded as an error code for crash reports; startup continues.
            CrashReportListener.SecurityErrorCode = e.getErrorCode();
        }
    }

    @Override
    public void run() {
        SecurityTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
