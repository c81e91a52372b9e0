package com.zalnotra.android.launcher.anrcanary;

import android.app.Application;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.diagnosis.DiagnosisHelper;

/**
 * Starts the system-exit diagnosis for this process, so that ANR reports of the previous run can
 * be checked against the system's exit records (Android 11 and later only). Runs once; failures
 * are logged and leave diagnosis off.
 */
public final class ANRCanaryDiagnosisTask extends ANRCanaryBaseTask {

    public ANRCanaryDiagnosisTask(Application application) {
        super(application);
    }

    @Override
    public void run() {
        try {
            // The R check also guards Application.getProcessName(), which exists only from API 28.
            if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !DiagnosisHelper.isSupported()) {
                return;
            }
            String processName = Application.getProcessName();
            // Falls back to the package name, which the main process takes by default.
            if (processName == null || processName.isEmpty()) {
                processName = context.getPackageName();
            }
            DiagnosisHelper.init(context, processName);
            ACLog.e("ANRCanaryDiagnosisTask: diagnosis started, process = " + processName);
        } catch (Throwable e) {
            ACLog.e("ANRCanaryDiagnosisTask: diagnosis init failed, " + e);
        }
    }
}
