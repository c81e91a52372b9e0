/*
 * Wires up ANRCanary at startup: it stores the config, initialises the shared utilities, routes
 * compat-layer logging into ACLog, adds any configured stack ignore rules to StackAggregator and
 * registers the fallback callback. On Android R or newer, and only when the config enables it, it
 * also starts the diagnosis task. Last, it runs the stack-trace abort fix and keeps the result
 * type in a static field. reportViability reads that field, so it only reflects a real outcome
 * after initialize has run.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig;
import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateRecord;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackAggregator;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.ANRCanaryCompat;
import com.alibaba.android.dingtalk.anrcanary.compat.FixGetStacktraceAbortResult;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames;
import com.alibaba.android.dingtalk.anrcanary.compat.log.LogDelegate;
import com.alibaba.android.dingtalk.anrcanary.utils.IntensiveTaskManager;
import com.alibaba.android.dingtalk.diagnosis.DiagnosisManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bootstrap of ANRCanary.
 **/
public final class ANRCanaryBootstrap {
    /**
     * Holds the result type of the abort fix; it stays UNKNOWN until initialize assigns it.
     */
    private static FixGetStacktraceAbortResult.Type fixAbortType =
            FixGetStacktraceAbortResult.Type.UNKNOWN;

    /**
     * Initializes ANRCanary and returns whether the stack trace abort fix succeeded.
     */
    public static boolean initialize(Context context, ANRCanaryConfig config) {
        androidx.savedstate.AppUtils.setAnrListener(config.getConfigSwitch());

        // The config must be stored first, because the ConfigAccessor getters used below (isDebug,
        // isRc and the callbacks) read from it.
        ConfigAccessor.initConfig(context, config);
        ConfigAccessor.isDebug();

        ACUtils.init(context, ConfigAccessor.isDebug(), ConfigAccessor.isRc());

        // Plain messages from the compat layer go to ACLog at info level, and messages with a
        // throwable go at error level.
        LogDelegate.setLogger(new LogDelegate.Logger2() {
            @Override
            public void log(String message) {
                ACLog.info(message);
            }

            @Override
            public void log(String message, Throwable throwable) {
                ACLog.error(message, throwable);
            }
        });

        AppLogger.markStartTime();

        List<AggregateRecord> elementRules = config.getStackElementIgnoreRules();
        ArrayList<AggregateRecord> instance = StackAggregator.ignoreRules;
        // Rules are appended to the static list held by StackAggregator; an empty rule list leaves
        // that list unchanged.
        if (!ACUtils.isCollectionEmpty(elementRules)) {
            StackAggregator.ignoreRules.addAll(elementRules);
        }

        androidx.savedstate.AppUtils.clearStackTraceFlag();

        com.alibaba.android.dingtalk.anrcanary.compat.FallbackFiles.registerCallback(ConfigAccessor.getFallbackCallback());

        IntensiveTaskManager.clearOnVersionChange();

        if (config.isEnableDiagnosisANR()) {
            // Diagnosis starts only when the config enables it and the device runs API 30 (R) or
            // newer.
            final boolean hook18AndNull = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;
            if (hook18AndNull) {
                DiagnosisManager.startDiagnosisTask(context, ProcessNames.getProcessSuffix(context));
            }
        }

        // Runs after logging and callbacks are set up, using the abort and force-dump callbacks
        // from the stored config.
        FixGetStacktraceAbortResult result = ANRCanaryCompat.initOnce(context,
                ConfigAccessor.getAbortOccurCallback(), ConfigAccessor.getForceDumpCallback());
        if (ACUtils.isTestMode()) {
            ACLog.info("fixGetStacktraceAbort, result = " + result);
        }
        // The type is kept for reportViability; the method returns true only when this type
        // reports success.
        ANRCanaryBootstrap.fixAbortType = result.getType();
        return fixAbortType.isSuccess();
    }

    public static void reportViability() {
        // Maps the stored type three ways: success gives SUCCESS, fail gives FAIL, and any other
        // type gives NA. Each call passes the type's error code.
        if (fixAbortType.isSuccess()) {
            ViabilityManager.getInstance().notifyViability(ViabilityType.FIX_ABORT, ViabilityResult.SUCCESS, fixAbortType.getErrorCode());
        } else if (fixAbortType.isFail()) {
            ViabilityManager.getInstance().notifyViability(ViabilityType.FIX_ABORT, ViabilityResult.FAIL, fixAbortType.getErrorCode());
        } else {
            ViabilityManager.getInstance().notifyViability(ViabilityType.FIX_ABORT, ViabilityResult.NA, fixAbortType.getErrorCode());
        }
    }
}
