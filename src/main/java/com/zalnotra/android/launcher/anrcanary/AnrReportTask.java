package com.zalnotra.android.launcher.anrcanary;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRType;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

/**
 * Reports a kill-type ANR as a biz error, one report per callback that passes the checks below.
 */
public final class AnrReportTask extends ANRCanaryBaseTask {

    public AnrReportTask(Application application) {
        super(application);
    }

    @Override
    public final void run() {
        // Hands DiagnosisLog a logger whose methods are empty.
        DiagnosisLog.e(new NoOpLogger());
        // Nothing is registered unless a_2.e() returns true.
        if (com.alibaba.android.dingtalk.anrcanary.a_2.e()) {
            com.alibaba.android.dingtalk.anrcanary.a_2.d().g(new com.alibaba.android.dingtalk.anrcanary.interfaces.a_2() {
                @Override
                public void a(ANRType anrType, com.alibaba.android.dingtalk.diagnosis.base.a_2 anrInfo, DiagnosisANRReason diagnosisANRReason) {
                    DiagnosisLog.d("queryANRType=" + anrType);
                    if (anrType.equals(ANRType.NO_ANR)) return;
                    // Only FOREGROUND_KILL and BACKGROUND_KILL reach the report; the dialog types
                    // and any other type are dropped.
                    if (!anrType.equals(ANRType.DIALOG_WAIT) && !anrType.equals(ANRType.DIALOG_KILL)
                            && (anrType.equals(ANRType.FOREGROUND_KILL) || anrType.equals(ANRType.BACKGROUND_KILL))) {
                        // Nothing is sent from here while
                        // ANRCanaryStatisticTask.hasBizErrorFiles() is true.
                        if (ANRCanaryStatisticTask.hasBizErrorFiles()) return;
                        repairSendANRBizError(context, anrInfo, diagnosisANRReason);
                    }
                }
            });
        }
    }

    /**
     * Only c_2 instances are reported; any other anrInfo returns after the log line.
     */
    private void repairSendANRBizError(@NonNull Context context, @NonNull com.alibaba.android.dingtalk.diagnosis.base.a_2 anrInfo, DiagnosisANRReason diagnosisANRReason) {
        DiagnosisLog.d("repairSendANRBizError, anrInfoType=" + anrInfo.a() + ", anrInfo=" + anrInfo + ", reason=" + diagnosisANRReason);
        if (!(anrInfo instanceof com.alibaba.android.dingtalk.diagnosis.base.c_2)) {
            return;
        }
        com.alibaba.android.dingtalk.diagnosis.base.c_2 anrExitReason = (com.alibaba.android.dingtalk.diagnosis.base.c_2) anrInfo;
        ANRCanaryBizErrorModel anrBizErrorModel = new ANRCanaryBizErrorModel();
        // A null reason gives both code and id the value "DiagnosisANR", so all such reports share
        // one key.
        anrBizErrorModel.exceptionCode = (diagnosisANRReason == null ? "DiagnosisANR" : diagnosisANRReason.getAnrSignature());
        anrBizErrorModel.exceptionId = (diagnosisANRReason == null ? "DiagnosisANR" : diagnosisANRReason.getAnrSignature());
        anrBizErrorModel.exceptionDetail = (anrInfo.b());
        // isBackground is true only when anrInfo.a() returns 2.
        anrBizErrorModel.isBackground = (anrInfo.a() == 2);
        BizErrorModule bizErrorModule = anrBizErrorModel.buildBizErrorModule();
        bizErrorModule.exceptionArgs.put("exitInfo", anrExitReason);
        // String.valueOf turns a null reason into the text "null" rather than throwing.
        bizErrorModule.exceptionArgs.put("reasonInfo", String.valueOf(diagnosisANRReason));
        bizErrorModule.exceptionArgs.put("uid", Config.MTL_BUILD_ID);
        bizErrorModule.exceptionArgs.put("buildId", Config.MTL_BUILD_ID);
        bizErrorModule.exceptionArgs.put("appVersion", ACUtils.getVersionName());
        bizErrorModule.exceptionArg2 = "async";
        bizErrorModule.thread = null;
        // The error is sent first; the track task then runs on the IO pool with the same two
        // models.
        BizErrorReporter.getInstance().send(context, bizErrorModule);
        TaskExecutor.postIO(new ANRReportTrackTask(anrBizErrorModel, bizErrorModule));
    }
}
