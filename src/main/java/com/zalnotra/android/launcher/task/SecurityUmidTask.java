package com.zalnotra.android.launcher.task;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.zalnotra.android.init.CrashReportListener;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class SecurityUmidTask extends BaseLauncherTask {

    public SecurityUmidTask() {
        super("task_security_umid");
    }

    /**
     * Only fetches the UMID component so it gets initialised; the component itself is not kept.
     */
    final void run$___twin___() {
        try {
            SecurityGuardManager.getInstance(application.getApplicationContext()).getUMIDComp();
        } catch (SecException e) {
            // Keeps the error code for crash reports instead of failing the launch.
            CrashReportListener.SecurityErrorCode = e.getErrorCode();
        }
    }

    @Override
    public void run() {
        SecurityUmidTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
