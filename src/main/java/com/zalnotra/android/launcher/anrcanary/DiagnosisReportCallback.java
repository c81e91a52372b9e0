/*
 * Handles the diagnosis library's answer for one saved ANR report. Unless the answer shows no ANR,
 * it adjusts the error module's code and args, sends the module through BizErrorReporter and posts
 * an ANRReportTrackTask on the IO executor. isAnr always answers true, and getImportance derives
 * from the saved background flag.
 */
package com.zalnotra.android.launcher.anrcanary;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.threadpool.TaskExecutor;

final class DiagnosisReportCallback extends com.alibaba.android.dingtalk.diagnosis.base.AnrQueryCallback {
    final Context context;
    final BizErrorModule module;
    final ANRCanaryBizErrorModel model;

    DiagnosisReportCallback(Context context, BizErrorModule bizErrorModule, ANRCanaryBizErrorModel aNRCanaryBizErrorModel) {
        this.module = bizErrorModule;
        this.context = context;
        this.model = aNRCanaryBizErrorModel;
    }

    @Override
    public final boolean isAnr() {
        return true;
    }

    /**
     * The importance the ANR was recorded at, read from the saved model.
     */
    @Override
    public final int getImportance() {
        // Background maps to IMPORTANCE_CACHED and foreground to IMPORTANCE_FOREGROUND; no other
        // level is returned.
        return this.model.isBackground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public final void onResult(com.alibaba.android.dingtalk.diagnosis.base.AnrInfo exitInfo) {
        // exitInfo is stored before the reason check, so even an intercepted module keeps it.
        this.module.exceptionArgs.put("exitInfo", exitInfo);
        int reason = exitInfo.getReason();
        // Reason 0 stops here: the code becomes MISTAKE_REPORT and nothing is sent or tracked.
        if (reason == 0) {
            this.module.exceptionCode = ANRCanaryReportType.MISTAKE_REPORT.name();
            ACLog.e("Diagnosis confirm no anr occur, intercept report anr biz error");
            return;
        }
        this.module.exceptionArgs.put("diagnosisBackground", reason == 2);
        String systemTrace = exitInfo.getTrace();
        // An exit record whose process name lacks this app's package name replaces the code with
        // the REASON_DARK_INDUSTRY signature.
        if ((exitInfo instanceof com.alibaba.android.dingtalk.diagnosis.base.ProcessExitInfo) && !((com.alibaba.android.dingtalk.diagnosis.base.ProcessExitInfo) exitInfo).getProcessName().contains(this.context.getPackageName())) {
            this.module.exceptionCode = DiagnosisANRReason.REASON_DARK_INDUSTRY.getAnrSignature();
        }
        this.module.exceptionArgs.put("systemTrace", systemTrace);
        // Runs after the replacement above, so a code that still contains the MISREPORTED
        // signature falls back to the UNKNOWN reason signature.
        if (this.module.exceptionCode.contains(ReasonType.MISREPORTED.getSignature())) {
            this.module.exceptionCode = ReasonInfo.UNKNOWN.getSignature();
        }
        ACLog.e("sendANRBizError with Diagnosis ANR info");
        BizErrorReporter.getInstance().send(this.context, this.module);
        TaskExecutor.postIO(new ANRReportTrackTask(this.model, this.module));
    }
}
