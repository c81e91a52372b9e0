/*
 * Static access point from which the rest of the detector reads its configuration. initConfig
 * stores the context and the config; if no config was stored, the first read builds a default one
 * with ANRCanaryConfig.Builder. Most numeric getters replace an out-of-range value with a fixed
 * default, and some of them relax that check in test mode. Providers and the poll-method set are
 * resolved once, falling back to default implementations when the config supplies none. They stay
 * cached even if initConfig later replaces the config.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.SubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.AbortCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.PreloadCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.TaskCallback;
import com.alibaba.android.dingtalk.anrcanary.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.defaults.BlockingNativeMethods;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultAnrThreadFilter;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfig;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryChecker;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRMarker;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisThreadComparator;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ThreadMarker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ConfigAccessor {
    /**
     * Null until initConfig runs; ANRCanary's constructor throws while it is null.
     */
    private static Context context;
    private static volatile ANRCanaryConfig config;
    private static volatile SubThreadHandlerProvider subThreadHandlerProvider;
    private static volatile DiagnosisThreadComparator launchBlockProvider;
    private static volatile ThreadMarker appStateProvider;
    private static volatile ANRMarker memoryStateProvider;

    /**
     * Raw HashSet holding the merged poll methods; it is built on the first getPollMethodSet call.
     */
    private static volatile HashSet pollMethods;

    /**
     * Double-checked locking: the volatile field makes the default config visible to every thread
     * once it is built. A null passed to initConfig leads back to this default path.
     */
    private static ANRCanaryConfig getConfig() {
        if (config == null) {
            synchronized (ConfigAccessor.class) {
                if (config == null) {
                    config = ANRCanaryConfig.Builder.create().build();
                }
            }
        }

        return config;
    }

    public static int getSampleMinCount() {
        int sampleMinCount = getConfig().getSampleMinCount();
        // Values of 2 or less become 3; for example, 2 reads as 3 while 5 stays 5.
        return sampleMinCount <= 2 ?
                3 :
                sampleMinCount;
    }

    public static float getSampleRatio() {
        float sampleRatio = getConfig().getSampleRatio();
        // 0 and 1 are accepted; -0.1 or 1.2 reads as 0.5.
        return sampleRatio <0 || sampleRatio > 1.0 ?
                0.5F :
                sampleRatio;
    }

    public static DiagnosisThreadComparator getLaunchBlockProvider() {
        // Resolved once: the config's provider wins, and DefaultAnrThreadFilter is used otherwise.
        if (launchBlockProvider == null) {
            synchronized (ConfigAccessor.class) {
                if (launchBlockProvider == null) {
                    launchBlockProvider = getConfig().getLaunchBlockProvider();
                    if (launchBlockProvider == null) {
                        launchBlockProvider = DefaultAnrThreadFilter.getInstance();
                    }
                }
            }
        }

        return launchBlockProvider;
    }

    public static PreloadCallback getForceDumpCallback() {
        return getConfig().getForceDumpCallback();
    }

    public static boolean isBarrierLeakDetectEnabled() {
        return getConfig().isEnableBarrierLeakDetect();
    }

    public static boolean isLostThreadDetectEnabled() {
        return getConfig().isEnableLostThreadDetect();
    }

    public static TaskCallback getFallbackCallback() {
        return getConfig().getFallbackCallback();
    }

    public static boolean isTracerEnabled() {
        // True when the config enables the tracer or the build is not a release build, so
        // non-release builds trace whatever the flag says.
        return getConfig().isEnableANRTracer() ||
                // 非 release 包默认开启
                !ACUtils.isRelease();
    }

    public static AbortCallback getAbortOccurCallback() {
        return getConfig().getAbortOccurCallback();
    }

    public static int getIdleTaskMinDuration() {
        int duration = getConfig().getIdleTaskMinDuration();
        // Zero or negative becomes 100.
        return duration <= 0 ?
                100 :
                duration;
    }

    public static boolean isDiagnosisEnabled() {
        return getConfig().isEnableDiagnosisANR();
    }

    public static AppState getAppState() {
        if (appStateProvider == null) {
            synchronized (ConfigAccessor.class) {
                if (appStateProvider == null) {
                    appStateProvider = getConfig().getAppStateProvider();
                    if (appStateProvider == null) {
                        appStateProvider = DefaultConfig.getInstance();
                    }
                }
            }
        }

        try {
            // The cast throws when the provider is not a DefaultConfig, and like any other failure
            // below it ends in the catch.
            DefaultConfig config = (DefaultConfig) appStateProvider;

            List viewList = SystemInfoUtils.getWindowViews(getContext());
            // The app counts as background when no window view is shown. The page is the top
            // activity's string form, which is "null" when no activity is found.
            boolean isBackground = SystemInfoUtils.isNoViewShown(viewList);
            Activity topActivity = SystemInfoUtils.findTopActivity(viewList);

            return AppState.Builder.newBuilder()
                    .isBackground(isBackground)
                    .curPage(String.valueOf(topActivity))
                    .build();
        } catch (Throwable throwable) {
            ACLog.c(throwable.getLocalizedMessage(), throwable);
            // Every failure is logged and answered with an AppState built with no fields set.
            return AppState.Builder.newBuilder().build();
        }
    }

    public static MemoryState getMemoryState() {
        if (memoryStateProvider == null) {
            synchronized (ConfigAccessor.class) {
                if (memoryStateProvider == null) {
                    memoryStateProvider = getConfig().getMemoryStateProvider();
                    if (memoryStateProvider == null) {
                        memoryStateProvider = DefaultMemoryChecker.getInstance();
                    }
                }
            }
        }

        try {
            // Same cast-and-fallback pattern as getAppState: any failure yields
            // MemoryState.NORMAL.
            DefaultMemoryChecker checker = (DefaultMemoryChecker) memoryStateProvider;
            return checker.getMemoryState();
        } catch (Throwable th) {
            ACLog.c(th.getLocalizedMessage(), th);
            return MemoryState.NORMAL;
        }
    }

    public static Handler getSubThreadHandler() {
        if (subThreadHandlerProvider == null) {
            synchronized (ConfigAccessor.class) {
                if (subThreadHandlerProvider == null) {
                    subThreadHandlerProvider = getConfig().getSubThreadHandlerProvider();
                    if (subThreadHandlerProvider == null) {
                        subThreadHandlerProvider = DefaultSubThreadHandlerProvider.getInstance();
                    }
                }
            }
        }

        try {
            DefaultSubThreadHandlerProvider provider = (DefaultSubThreadHandlerProvider) subThreadHandlerProvider;
            return provider.getHandler();
        } catch (Throwable throwable) {
            // On failure the default provider's handler is returned, whatever provider is
            // configured.
            ACLog.c(throwable.getLocalizedMessage(), throwable);

            // default fallback on Throwable
            return DefaultSubThreadHandlerProvider.getInstance().getHandler();
        }
    }

    public static int getTraceExpireDay() {
        int traceExpireDay = getConfig().getTraceExpireDay();
        // Zero or negative becomes 14.
        return traceExpireDay <= 0 ?
                14 :
                traceExpireDay;
    }

    public static long getLostThreadDetectInterval() {
        long interval = getConfig().getLostThreadDetectInterval();
        // Outside test mode, intervals under 300000 become 900000, so 60000 reads as 900000; in
        // test mode 60000 is kept. Values from 300000 up pass through unchanged.
        if (interval < 300000L) {
            if (ACUtils.isTestMode()) {
                return interval;
            } else {
                return 900000L;
            }
        }

        return interval;
    }

    public static long getDeadLoopDetectProcMinCPUTime() {
        long threshold = getConfig().getDeadLoopDetectProcMinCPUTime();
        // Thresholds of 333 or less become 1000 unless in test mode; 334 is kept.
        if (threshold <= 333L
                && !ACUtils.isTestMode()) {
            return 1000L;
        }

        return threshold;
    }

    public static float getDeadLoopDetectThreadMinCPURate() {
        float percentage = getConfig().getDeadLoopDetectThreadMinCPURate();
        // Outside test mode, only rates strictly between 0 and 1 are kept; for example, 1.0
        // becomes 0.1.
        if ((percentage <= 0 || percentage >= 1.0f)
                && !ACUtils.isTestMode()) {
            return 0.1F;
        }

        return percentage;
    }

    public static boolean isRc() {
        return getConfig().isRc();
    }

    public static Set<PollMethod> getPollMethodSet() {
        // Built once from BlockingNativeMethods plus any methods from the config. The returned set
        // is the shared cache, so a change made by one caller is seen by all.
        if (pollMethods == null) {
            synchronized (ConfigAccessor.class) {
                if (pollMethods == null) {
                    pollMethods = new HashSet();
                    pollMethods.addAll(BlockingNativeMethods.getBlockingMethods());

                    Set<PollMethod> pollMethodSet = getConfig().getPollMethodSet();
                    if (!ACUtils.isCollectionEmpty(pollMethodSet)) {
                        pollMethods.addAll(pollMethodSet);
                    }
                }
            }
        }

        return pollMethods;
    }

    public static int getPollInterval() {
        // Returned with no range check.
        return getConfig().getPollInterval();
    }

    public static int getHugeTaskMinDuration() {
        int duration = getConfig().getHugeTaskMinDuration();
        return duration <= 0 ?
                300 :
                duration;
    }

    /**
     * Replaces the config directly but does not reset the cached providers or poll methods, so
     * call it before those are first read.
     */
    public static void initConfig(Context context, ANRCanaryConfig config) {
        ConfigAccessor.context = context;
        ConfigAccessor.config = config;

        if (ACUtils.isTestMode()) {
            ACLog.e("ANRCanary, initConfig = " + config);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static int getAggregateMaxDuration() {
        int duration = getConfig().getAggregateMaxDuration();
        // Zero or negative becomes 300, and getPendingTaskMaxCount below does the same.
        return duration <= 0 ?
                300 :
                duration;
    }

    public static int getPendingTaskMaxCount() {
        int pendingTaskMaxCount = getConfig().getPendingTaskMaxCount();
        return pendingTaskMaxCount <= 0 ?
                300 :
                pendingTaskMaxCount;
    }

    public static float getStackSamplerIntervalExtendFactor() {
        float extendFactor = getConfig().getStackSamplerIntervalExtendFactor();
        // Kept only within 1.0 to 2.0 inclusive; for example, 2.5 reads as 1.5.
        return extendFactor < 1.0F
                || extendFactor > 2.0F ?
                1.5F :
                extendFactor;
    }

    public static int getStackSamplerInterval() {
        int interval = getConfig().getStackSamplerInterval();
        // Zero or negative becomes 100.
        return interval <= 0 ?
                100 :
                interval;
    }

    public static boolean isDebug() {
        return getConfig().isDebug();
    }

    // 确保配置已创建
    public static void warmUpConfig() {
        // Once this has run, the getters read the volatile field without entering the lock.
        getConfig();
    }
}
