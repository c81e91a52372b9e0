/*
 * Public entry point of the ANR detector. init hands the application context and the config to
 * ANRCanaryBootstrap once, and a static flag records whether that bootstrap succeeded. The lazily
 * created singleton wraps one AnrMonitor, and its query methods return early when bootstrap
 * failed. ConfigAccessor must already hold a context when getInstance is first called, because the
 * constructor checks for it.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.confirm.AnrConfirmer;
import com.alibaba.android.dingtalk.anrcanary.confirm.ConfirmCallback;
import com.alibaba.android.dingtalk.anrcanary.core.ANRCanaryBootstrap;
import com.alibaba.android.dingtalk.anrcanary.core.AnrMonitor;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener;

/**
 * @Desc Android 通用 ANR 检测器
 */
@SuppressWarnings("WeakerAccess")
public final class ANRCanary {
    /**
     * Set before bootstrap runs, so a second init call returns early even if the first bootstrap
     * failed.
     */
    private static volatile boolean initialized;
    /**
     * Stays false until init runs; after that it is true only when ANRCanaryBootstrap.initialize
     * returned false.
     */
    private static volatile boolean disabled;

    private final AnrMonitor monitor;

    /**
     * Holder idiom: the instance is built on the first getInstance call. If the constructor
     * throws, the JVM wraps the error in ExceptionInInitializerError, and later calls fail with
     * NoClassDefFoundError.
     */
    private static final class Holder {
        private static final ANRCanary instance = new ANRCanary();
    }

    ANRCanary() {
        if (ConfigAccessor.getContext() == null) {
            throw new ANRCanaryException("Find null context, ANRCanary.init() should be call first");
        }

        monitor = new AnrMonitor();
    }

    public static ANRCanary getInstance() {
        return Holder.instance;
    }

    /**
     * ANRCanary 是否已经调用过 init()
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context, ANRCanaryConfig config) {
        if (context == null) {
            if (config.isDebug()) {
                throw new ANRCanaryException("init context is null");
            } else {
                ACLog.b("init context is null");
                return;
            }
        }

        // A non-Application context is replaced by its application context before bootstrap sees
        // it. This happens even on a repeated call that returns just below.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }

        if (initialized) {
            return;
        }

        initialized = true;

        boolean success = ANRCanaryBootstrap.initialize(context, config);
        disabled = !success;

        ACLog.e("ANRCanary init, success = " + success);
    }

    /**
     * 设置监听者监听可疑遗失线程
     */
    public final void addListener(LostThreadListener listener) {
        monitor.registerLostThreadListener(listener);
    }

    public final boolean confirmAnr(ANRInfo info, ConfirmCallback callback) {
        if (disabled) {
            return false;
        }

        return AnrConfirmer.startConfirm(info, callback);
    }

    public final ANRInfo getLastAnrInfo() {
        if (disabled) {
            // A disabled canary answers with a placeholder whose reason is ReasonInfo.DISABLE
            // instead of asking the monitor.
            return ANRInfo.newBuilder().anrReasonInfo(ReasonInfo.DISABLE).build();
        }

        return monitor.getAnrInfo();
    }

    /**
     * 需要配置 {@link ANRCanaryConfig#isEnableDiagnosisANR} 参数
     */
    public final void queryAnrType(DiagnosisCallback diagnosisCallback) {
        if (disabled) {
            return;
        }

        // The diagnosis switch comes from the config, while the choice between throwing and
        // logging uses ACUtils.isDebug. Either way the callback is not invoked.
        if (!ConfigAccessor.isDiagnosisEnabled()) {
            if (ACUtils.isDebug()) {
                throw new ANRCanaryException("queryANRType should enableDiagnosis ANR first");
            } else {
                ACLog.b("queryANRType should enableDiagnosis ANR first");
            }
            return;
        }

        AnrMonitor.diagnoseAnr(diagnosisCallback);
    }

    public final void scheduleCheck() {
        // The 30000 ms check task is posted even when the canary is disabled; only the monitor
        // release is skipped.
        ACUtils.getMainHandler().postDelayed(new DelayedCheckTask(), 30000L);
        if (disabled) {
            return;
        }

        monitor.release();
    }
}
