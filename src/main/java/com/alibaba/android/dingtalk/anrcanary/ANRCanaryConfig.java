/*
 * Holds the ANR detector's tuning values, feature switches and pluggable providers in private
 * fields with no setters. Instances come from Builder.build, which lets callers choose only the
 * debug flag and the config switch and fills every other field with a fixed default.
 * ConfigAccessor reads the config through these getters and, for most numeric values, replaces
 * out-of-range entries with its own defaults. So a raw getter here may return a value the rest of
 * the detector never sees.
 */
package com.alibaba.android.dingtalk.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateRecord;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.SubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.compat.AbortCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.PreloadCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.TaskCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRMarker;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisThreadComparator;
import com.alibaba.android.dingtalk.anrcanary.interfaces.FacialAction;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ThreadMarker;

import java.util.List;
import java.util.Set;

/**
 * @Desc ANRCanary 配置项
 */
public final class ANRCanaryConfig {
    private AbortCallback abortOccurCallback;
    private FacialAction configSwitch;
    private DiagnosisThreadComparator launchBlockProvider;
    /**
     * ConfigAccessor turns zero or below into 300 for this field and into 100 for the idle
     * duration below.
     */
    private int hugeTaskMinDuration;
    private int idleTaskMinDuration;
    private int sampleMinCount;
    /**
     * ConfigAccessor accepts only 0 to 1 inclusive here; for example, 1.2 is read back as 0.5.
     */
    private float sampleRatio;
    private int stackSamplerInterval;
    /**
     * ConfigAccessor keeps this only within 1.0 to 2.0 inclusive and uses 1.5 otherwise.
     */
    private float stackSamplerIntervalExtendFactor;
    private int systemBusyTaskInterval;
    private int pendingTaskMaxCount;
    /**
     * This field, the two below it and launchBlockProvider are all null from build. ConfigAccessor
     * substitutes its default implementation for each one on first use.
     */
    private SubThreadHandlerProvider subThreadHandlerProvider;
    private ThreadMarker appStateProvider;
    private ANRMarker memoryStateProvider;
    private int systemBusyDispatchDelayThreshold;
    private int systemBusyAllowDelayCountThreshold;
    /**
     * ConfigAccessor reads zero or below as 14.
     */
    private int traceExpireDay;
    private boolean enableLostThreadDetect;
    private boolean enableBarrierLeakDetect;
    private boolean enableANRTracer;
    private boolean enableDiagnosisANR;
    /**
     * Outside test mode, ConfigAccessor raises any value below 300000 to 900000.
     */
    private long lostThreadDetectInterval;
    /**
     * Outside test mode, ConfigAccessor replaces 333 or less with 1000.
     */
    private long deadLoopDetectProcMinCPUTime;
    /**
     * Outside test mode, ConfigAccessor replaces any rate not strictly between 0 and 1 with 0.1.
     */
    private float deadLoopDetectThreadMinCPURate;
    private int aggregateMaxDuration;

    /**
     * Extra poll methods, which ConfigAccessor merges with the built-in set from
     * BlockingNativeMethods. build leaves this null.
     */
    private Set<PollMethod> pollMethodSet;

    /**
     * 闲置任务的最小耗时要求，默认 100ms
     */
    public final int getIdleTaskMinDuration() {
        return idleTaskMinDuration;
    }

    /**
     * 大任务的最小耗时要求，默认 300ms
     */
    public final int getHugeTaskMinDuration() {
        return hugeTaskMinDuration;
    }

    /**
     * 聚合任务的最大耗时限制
     */
    public final int getAggregateMaxDuration() {
        return aggregateMaxDuration;
    }

    /**
     * 最少采样数目 默认 3 次
     */
    public final int getSampleMinCount() {
        return sampleMinCount;
    }

    /**
     * 采样比率/聚合比率 默认 0.5f
     */
    public final float getSampleRatio() {
        return sampleRatio;
    }

    /**
     * 采样频率 默认 100ms
     */
    public final int getStackSamplerInterval() {
        return stackSamplerInterval;
    }

    /**
     * 采样动态放大因子 默认 1.5f
     */
    public final float getStackSamplerIntervalExtendFactor() {
        return stackSamplerIntervalExtendFactor;
    }

    /**
     * 采样任务积累的最大个数
     */
    public final int getPendingTaskMaxCount() {
        return pendingTaskMaxCount;
    }

    public final SubThreadHandlerProvider getSubThreadHandlerProvider() {
        return subThreadHandlerProvider;
    }

    public final ThreadMarker getAppStateProvider() {
        return appStateProvider;
    }

    public final ANRMarker getMemoryStateProvider() {
        return memoryStateProvider;
    }

    public final DiagnosisThreadComparator getLaunchBlockProvider() {
        return launchBlockProvider;
    }

    public final AbortCallback getAbortOccurCallback() {
        return abortOccurCallback;
    }

    public final FacialAction getConfigSwitch() {
        return configSwitch;
    }

    /**
     * trace 过期天数，默认 14 天
     */
    public final int getTraceExpireDay() {
        return traceExpireDay;
    }

    public final boolean isEnableBarrierLeakDetect() {
        return enableBarrierLeakDetect;
    }

    public final boolean isEnableLostThreadDetect() {
        return enableLostThreadDetect;
    }

    public final boolean isEnableANRTracer() {
        return enableANRTracer;
    }

    public final boolean isEnableDiagnosisANR() {
        return enableDiagnosisANR;
    }

    public final long getLostThreadDetectInterval() {
        return lostThreadDetectInterval;
    }

    /**
     * 检测线程算作死循环的最小进程 CPU 时间
     */
    public final long getDeadLoopDetectProcMinCPUTime() {
        return deadLoopDetectProcMinCPUTime;
    }

    /**
     * 检测线程算作死循环的最小线程使用率
     */
    public final float getDeadLoopDetectThreadMinCPURate() {
        return deadLoopDetectThreadMinCPURate;
    }

    /**
     * ANRCanary.init reads this flag to choose between throwing and logging when it is given a
     * null context.
     */
    public final boolean isDebug() {
        return debug;
    }

    public final boolean isRc() {
        return rc;
    }

    /**
     * Prints every field plus the two callback getters, both of which return null, and prints the
     * lib loader as the literal null.
     */
    @Override
    public final String toString() {
        return "ANRCanaryConfig{" +
                "mIsDebug=" + debug +
                "mIsRc=" + rc +
                ", mIdleTaskMinDuration=" + idleTaskMinDuration +
                ", mHugeTaskMinDuration=" + hugeTaskMinDuration +
                ", mAggregateMaxDuration=" + aggregateMaxDuration +
                ", mPendingTaskMaxCount=" + pendingTaskMaxCount +
                ", mStackSamplerInterval=" + stackSamplerInterval +
                ", mStackSamplerIntervalExtendFactor=" + stackSamplerIntervalExtendFactor +
                ", mSystemBusyTaskInterval=" + systemBusyTaskInterval +
                ", mSystemBusyDispatchDelayThreshold=" + systemBusyDispatchDelayThreshold +
                ", mSystemBusyAllowDelayCountThreshold=" + systemBusyAllowDelayCountThreshold +
                ", mTraceExpireDay=" + traceExpireDay +
                ", mEnableLostThreadDetect=" + enableLostThreadDetect +
                ", mEnableBarrierLeakDetect=" + enableBarrierLeakDetect +
                ", mEnableANRTracer=" + enableANRTracer +
                ", mEnableDiagnosisANR=" + enableDiagnosisANR +
                ", mLostThreadDetectInterval=" + lostThreadDetectInterval +
                ", mDeadLoopDetectProcMinCPUTime=" + deadLoopDetectProcMinCPUTime +
                ", mDeadLoopDetectThreadMinCPURate=" + deadLoopDetectThreadMinCPURate +
                ", mSubThreadHandlerProvider=" + subThreadHandlerProvider +
                ", mAppStateProvider=" + appStateProvider +
                ", mMemoryStateProvider=" + memoryStateProvider +
                ", mLaunchBlockProvider=" + launchBlockProvider +
                ", mAbortOccurCallback=" + abortOccurCallback +
                ", mFallbackCallback=" + getFallbackCallback() +
                ", mLibLoader=" + null +
                ", mConfigSwitch=" + configSwitch +
                ", mPollMethodSet=" + pollMethodSet +
                ", mStackElementIgnoreRules=" + stackElementIgnoreRules +
                ", mForceDumpCallback=" + getForceDumpCallback() +
                '}';
    }

    /**
     * Only Builder.build sets these two flags, and it always sets rc to false.
     */
    private boolean debug = false;
    private boolean rc = false;

    /**
     * ConfigAccessor.getPollInterval passes this value through with no range check; build sets it
     * to 500.
     */
    private int pollInterval;

    /**
     * The getter returns the stored reference itself, so a caller that changes the list changes
     * the config.
     */
    private List<AggregateRecord> stackElementIgnoreRules;

    public final List<AggregateRecord> getStackElementIgnoreRules() {
        return stackElementIgnoreRules;
    }

    /**
     * Always null, so ConfigAccessor.getFallbackCallback also yields null. getForceDumpCallback
     * below behaves the same way.
     */
    public final TaskCallback getFallbackCallback() {
        return null;
    }

    public final PreloadCallback getForceDumpCallback() {
        return null;
    }

    /**
     * Only the debug flag and the config switch can be chosen. The setters return void, so calls
     * cannot be chained.
     */
    public static final class Builder {
        private boolean debug = false;
        private FacialAction configSwitch = null;

        /**
         * Private, so create is the only way to obtain a builder.
         */
        private Builder() {}

        public static Builder create() {
            return new Builder();
        }

        public final void setConfigSwitch(FacialAction facialAction) {
            this.configSwitch = facialAction;
        }

        public final void setDebug(boolean isDebug) {
            this.debug = isDebug;
        }

        /**
         * Each call returns a new config. The builder's two values are copied in and every other
         * field takes the fixed value below, so later builder changes do not affect configs
         * already built.
         */
        public final ANRCanaryConfig build() {
            ANRCanaryConfig config = new ANRCanaryConfig();
            config.idleTaskMinDuration = 100;
            config.systemBusyTaskInterval = 300;
            config.systemBusyAllowDelayCountThreshold = 3;
            config.stackSamplerInterval = 100;
            config.stackSamplerIntervalExtendFactor = 1.5F;
            config.sampleMinCount = 3;
            config.sampleRatio = 0.5F;
            config.aggregateMaxDuration = 300;
            config.pendingTaskMaxCount = 300;
            // These null providers and the null callback make ConfigAccessor fall back to its
            // default implementations.
            config.subThreadHandlerProvider = null;
            config.appStateProvider = null;
            config.memoryStateProvider = null;
            config.launchBlockProvider = null;
            config.abortOccurCallback = null;
            config.configSwitch = configSwitch;
            config.hugeTaskMinDuration = 300;
            config.debug = debug;
            config.rc = false;
            config.systemBusyDispatchDelayThreshold = 300;
            config.traceExpireDay = 14;
            // All four detection features start switched on.
            config.enableLostThreadDetect = true;
            config.enableBarrierLeakDetect = true;
            config.enableANRTracer = true;
            config.enableDiagnosisANR = true;
            config.lostThreadDetectInterval = 900000L;
            config.deadLoopDetectProcMinCPUTime = 1000L;
            config.deadLoopDetectThreadMinCPURate = 0.1F;
            config.pollInterval = 500;
            // Left null, so ConfigAccessor's poll set holds only the built-in blocking methods.
            config.pollMethodSet = null;
            config.stackElementIgnoreRules = null;
            return config;
        }
    }

    /**
     * Package-private, so code outside this package can get a config only from Builder.build.
     */
    ANRCanaryConfig() {
    }

    public final int getPollInterval() {
        return pollInterval;
    }

    public final Set<PollMethod> getPollMethodSet() {
        return pollMethodSet;
    }
}
