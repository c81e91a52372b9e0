/*
 * Gathers the main-thread state behind a suspected ANR and reports why the previous process ended.
 * The constructor creates the optional lost-thread and barrier samplers according to config.
 * release starts the looper monitor, the task recorder, those samplers and, when enabled, the
 * force-dump collector, with this object as its data provider. collectAnrInfo builds an ANRInfo
 * from the recorded history, the running task, dumped pending messages and lost-thread summaries,
 * plus app-state headers. getAnrInfo adds the ReasonAnalyser verdict and hands the result to
 * AnrSaveTask. diagnoseAnr is static and does not use any instance.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.stack.StackTraceCache;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ANRType;
import com.alibaba.android.dingtalk.anrcanary.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener;
import com.alibaba.android.dingtalk.anrcanary.reason.ANRReasonDiagnoser;
import com.alibaba.android.dingtalk.anrcanary.sampler.BarrierSampler;
import com.alibaba.android.dingtalk.anrcanary.sampler.FileDumpSampler;
import com.alibaba.android.dingtalk.anrcanary.sampler.LostThreadSampler;
import com.alibaba.android.dingtalk.diagnosis.DiagnosisHelper;
import com.alibaba.android.dingtalk.diagnosis.base.AnrInfo;
import com.alibaba.android.dingtalk.diagnosis.base.AnrQueryCallback;
import com.alibaba.android.dingtalk.diagnosis.base.DiagnosisInput;
import com.alibaba.android.dingtalk.diagnosis.base.EmptyAnrInfo;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisUtils;

import java.util.List;

/**
 * 负责收集ANR信息
 */
@AnyThread
public final class AnrMonitor implements FileDumpSampler.DataProvider {
    private final HistoryTaskRecorder taskTracker = new HistoryTaskRecorder();

    @Nullable
    private LostThreadDetector lostThreadDetector;
    @Nullable
    private LostThreadSampler lostThreadSampler;
    @Nullable
    private BarrierSampler secondarySampler;

    /**
     * Maps the reason reported for the previous process onto an ANRType. Reason 1 becomes
     * DIALOG_KILL if the dialog mark set by AnrConfirmer.notifyConfirmFinish exists, and
     * FOREGROUND_KILL otherwise. Reason 2 becomes BACKGROUND_KILL. Any other value becomes
     * DIALOG_WAIT with the mark, or NO_ANR without it. Without an application context or diagnosis
     * support, the callback gets NO_ANR and an empty info synchronously.
     */
    public static void diagnoseAnr(@NonNull final DiagnosisCallback callback) {
        final Context appContext = ACUtils.getApplicationContext();
        if (appContext == null || !DiagnosisHelper.isSupported()) {
            callback.onDiagnosis(ANRType.NO_ANR, EmptyAnrInfo.getInstance(), null);
            return;
        }

        DiagnosisHelper.getInstance().queryANRTrace(appContext, -1, 0L, new AnrQueryCallback() {
            // The previous process is asked about without knowing whether it had an ANR.
            @Override
            public final boolean isAnr() {
                return false;
            }

            @Override
            public final int getImportance() {
                return 0;
            }

            @Override
            public final void onResult(@NonNull AnrInfo result) {
                final int type = result.getReason();
                DiagnosisANRReason anrReason = null;
                if (result instanceof DiagnosisInput) {
                    // A reason diagnosis is attempted only when the result carries diagnosis
                    // input; otherwise the callback receives null.
                    anrReason = ANRReasonDiagnoser.diagnose(appContext, (DiagnosisInput) result);
                }

                boolean anrDialogShown = DiagnosisUtils.isAnrDialogShown(appContext, ProcessNames.getProcessSuffix(appContext));

                switch (type) {
                    case 1: // 前台被杀
                        callback.onDiagnosis(anrDialogShown ? ANRType.DIALOG_KILL : ANRType.FOREGROUND_KILL, result, anrReason);
                        break;
                    case 2: // 后台被杀
                        callback.onDiagnosis(ANRType.BACKGROUND_KILL, result, anrReason);
                        break;
                    default:
                        callback.onDiagnosis(anrDialogShown ? ANRType.DIALOG_WAIT : ANRType.NO_ANR, result, anrReason);
                        break;
                }

                // The stack-trace force-disable mark is cleared whenever the dialog mark exists or
                // the reason is non-zero.
                if (anrDialogShown || type != 0) {
                    StackTraceCache.clearForceDisableMark(appContext);
                }
            }
        });
    }

    /**
     * 注册【疑似丢失】监听器
     */
    public final void registerLostThreadListener(@NonNull final LostThreadListener listener) {
        // The detector exists only when lost-thread detection was enabled at construction;
        // registering without it throws in debug builds and is only logged otherwise.
        if (lostThreadDetector == null) {
            if (ConfigAccessor.isDebug()) {
                throw new ANRCanaryException("LostThreadDetect isn't enable");
            }
            ACLog.warn("LostThreadDetect isn't enable");
            return;
        }
        lostThreadDetector.registerListener(listener);
    }

    public final ANRInfo getAnrInfo() {
        final ANRInfo collectedInfo;
        // Collecting and analysing under one lock on this monitor keeps concurrent callers from
        // interleaving; collectAnrInfo is synchronized on the same object and simply re-enters the
        // lock.
        synchronized (this) {
            collectedInfo = collectAnrInfo();
            ReasonInfo reasonInfo = ReasonAnalyser.analyseReason(collectedInfo.getHistoryTaskInfoList(), collectedInfo.getPendingTaskInfoList(), collectedInfo.getCurrentTaskInfo());
            collectedInfo.setAnrReasonInfo(reasonInfo);
        }

        if (ConfigAccessor.isTracerEnabled()) {
            // Saving is posted to the sub-thread handler, so the caller gets the info back without
            // waiting for file I/O.
            ConfigAccessor.getSubThreadHandler().post(new AnrSaveTask(collectedInfo));
            // 测试模式下稍作等待，让报告先保存
            if (ACUtils.isTestMode()) {
                SystemClock.sleep(300);
            }
        }
        return collectedInfo;
    }

    public final void release() {
        // Starts the looper monitor and task recorder first, then only the samplers the
        // constructor created, then the force-dump collector when stack traces are enabled; the
        // collector receives this monitor as its FileDumpSampler.DataProvider.
        LooperMonitor.getInstance().start();
        taskTracker.start();
        if (lostThreadSampler != null) {
            lostThreadSampler.start();
        }
        if (secondarySampler != null) {
            secondarySampler.start();
        }
        if (androidx.savedstate.AppUtils.isStackTraceEnabled()) {
            final ForceDumpCollector collector = ForceDumpCollector.InstanceHolder.instance;
            collector.start(this);
        }
    }

    public AnrMonitor() {
        // Config is read once here, so a later config change does not add or remove samplers on an
        // existing instance; with lost-thread detection off, collectAnrInfo leaves the summary
        // list null.
        if (ConfigAccessor.isLostThreadDetectEnabled()) {
            lostThreadDetector = new LostThreadDetector();
            lostThreadSampler = new LostThreadSampler(lostThreadDetector);
        }

        if (ConfigAccessor.isBarrierLeakDetectEnabled()) {
            secondarySampler = new BarrierSampler();
        }
    }

    @WorkerThread
    public final synchronized ANRInfo collectAnrInfo() {
        List<HistoryTaskInfo> historyTaskInfoList;
        RunningTaskInfo currentTaskInfo;
        // History and current task are read together while holding the recorder's monitor, so
        // another thread synchronizing on the recorder cannot change it between the two reads.
        synchronized (taskTracker) {
            historyTaskInfoList = taskTracker.getHistoryTasks();
            currentTaskInfo = taskTracker.getCurrentTaskInfo();
        }
        final List<PendingTaskInfo> pendingTaskInfoList = PendingMessageDumper.dumpPendingMessages();
        // The count is read after the dump and stored as the report's taskCount.
        final int taskCount = PendingMessageDumper.getDumpedCount();

        List<LostThreadSummaryInfo> lostThreadSummaryInfoList = null;
        if (lostThreadDetector != null) {
            lostThreadSummaryInfoList = lostThreadDetector.getSummaries();
        }

        final ANRInfo dataInfo = ANRInfo.newBuilder()
                .historyTaskInfoList(historyTaskInfoList)
                .pendingTaskInfoList(pendingTaskInfoList)
                .currentTaskInfo(currentTaskInfo)
                .lostThreadSummaryInfoList(lostThreadSummaryInfoList)
                .taskCount(taskCount)
                .anrProcess(ProcessNames.getProcessName(ACUtils.getApplicationContext()))
                .build();

        // 基本参数的收集
        final AppState appState = ConfigAccessor.getAppState();
        // Header values are added after build; AnrConfirmer may later add system data to the same
        // headers.
        dataInfo.addHeaderInfo("curPage", appState.getCurPage());
        dataInfo.addHeaderInfo("isBackground", appState.isBackground());
        dataInfo.addHeaderInfo("appVersion", ACUtils.getVersionName());
        dataInfo.addHeaderInfo("runTime", AppLogger.getElapsedMillis());
        dataInfo.addHeaderInfo("pid", Process.myPid());

        return dataInfo;
    }
}
