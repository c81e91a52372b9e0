/*
 * Checks the type of the last ANR and, for kill-type ANRs, rebuilds a business-error report and
 * sends it. run first sends diagnosis log output to a logger that discards it, then passes a
 * callback to the ANRCanary singleton's queryAnrType. The callback filters the type and hands the
 * AnrInfo to repairSendANRBizError. That method copies the diagnosis signature and trace into an
 * ANRCanaryBizErrorModel and adds exit, reason and build data to the module's arguments. It then
 * sends the module through BizErrorReporter and posts a tracking task on the IO executor.
 */
package com.zalnotra.android.launcher.anrcanary;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.ANRCanary;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRType;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisCallback;
import com.alibaba.android.dingtalk.diagnosis.base.AnrInfo;
import com.alibaba.android.dingtalk.diagnosis.base.DiagnosisInput;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

public final class AnrReportTask extends ANRCanaryBaseTask {

    public AnrReportTask(Application application) {
        super(application);
    }

    @Override
    public final void run() {
        // Routes DiagnosisLog output to NoOpLogger, whose methods do nothing, so the info lines
        // logged in the callback produce no output.
        DiagnosisLog.setLogger(new NoOpLogger());
        // Nothing is registered unless ANRCanary.isInitialized() returns true.
        if (ANRCanary.isInitialized()) {
            ANRCanary.getInstance().queryAnrType(new DiagnosisCallback() {
                @Override
                public void onDiagnosis(ANRType anrType, AnrInfo anrInfo, DiagnosisANRReason diagnosisANRReason) {
                    DiagnosisLog.info("queryANRType=" + anrType);
                    // anrType must be non-null here because equals is called on it, and NO_ANR
                    // ends the callback with nothing reported.
                    if (anrType.equals(ANRType.NO_ANR)) return;
                    // Only FOREGROUND_KILL and BACKGROUND_KILL pass this test; dialog types and
                    // any other type fall through without a report.
                    if (!anrType.equals(ANRType.DIALOG_WAIT) && !anrType.equals(ANRType.DIALOG_KILL)
                            && (anrType.equals(ANRType.FOREGROUND_KILL) || anrType.equals(ANRType.BACKGROUND_KILL))) {
                        if (ANRCanaryStatisticTask.hasBizErrorFiles()) return;
                        // context is not declared in this class, so it comes from
                        // ANRCanaryBaseTask and is the value given there through the constructor.
                        repairSendANRBizError(context, anrInfo, diagnosisANRReason);
                    }
                }
            });
        }
    }

    /**
     * Only DiagnosisInput instances are reported; any other anrInfo returns after the log line.
     */
    private void repairSendANRBizError(@NonNull Context context, @NonNull AnrInfo anrInfo, DiagnosisANRReason diagnosisANRReason) {
        DiagnosisLog.info("repairSendANRBizError, anrInfoType=" + anrInfo.getReason() + ", anrInfo=" + anrInfo + ", reason=" + diagnosisANRReason);
        if (!(anrInfo instanceof DiagnosisInput)) {
            return;
        }
        DiagnosisInput anrExitReason = (DiagnosisInput) anrInfo;
        ANRCanaryBizErrorModel anrBizErrorModel = new ANRCanaryBizErrorModel();
        // With a null reason, both code and id fall back to "DiagnosisANR"; otherwise both hold
        // the same ANR signature.
        anrBizErrorModel.exceptionCode = (diagnosisANRReason == null ? "DiagnosisANR" : diagnosisANRReason.getAnrSignature());
        anrBizErrorModel.exceptionId = (diagnosisANRReason == null ? "DiagnosisANR" : diagnosisANRReason.getAnrSignature());
        anrBizErrorModel.exceptionDetail = (anrInfo.getTrace());
        // isBackground is true only when anrInfo.getReason() returns 2.
        anrBizErrorModel.isBackground = (anrInfo.getReason() == 2);
        BizErrorModule bizErrorModule = anrBizErrorModel.buildBizErrorModule();
        bizErrorModule.exceptionArgs.put("exitInfo", anrExitReason);
        // String.valueOf gives the text "null" when there is no reason, whereas exitInfo holds the
        // DiagnosisInput object itself.
        bizErrorModule.exceptionArgs.put("reasonInfo", String.valueOf(diagnosisANRReason));
        bizErrorModule.exceptionArgs.put("uid", Config.MTL_BUILD_ID);
        bizErrorModule.exceptionArgs.put("buildId", Config.MTL_BUILD_ID);
        bizErrorModule.exceptionArgs.put("appVersion", ACUtils.getVersionName());
        bizErrorModule.exceptionArg2 = "async";
        bizErrorModule.thread = null;
        BizErrorReporter.getInstance().send(context, bizErrorModule);
        // The tracking task gets the same model and module that were just sent, and it is posted
        // only after send returns.
        TaskExecutor.postIO(new ANRReportTrackTask(anrBizErrorModel, bizErrorModule));
    }
}
