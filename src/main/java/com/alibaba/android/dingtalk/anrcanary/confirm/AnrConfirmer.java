/*
 * Confirms a suspected ANR by polling the system's ANR information on the sub-thread handler.
 * startConfirm allows one confirmation at a time and none within 10 s of the previous start, then
 * posts a ConfirmTask. The task re-posts itself every 200 ms until one of two things happens. If
 * SystemInfoUtils returns data, that data is merged into the ANRInfo and the result is ANR. If 20
 * s pass after the start first, the result is OTHER with a null ANRInfo. notifyConfirmFinish
 * delivers the result and clears the confirming flag, so every finishing path through the task has
 * to end there.
 */
package com.alibaba.android.dingtalk.anrcanary.confirm;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.stack.StackTraceCache;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 收集到ANR信息后，确认系统是否产生了ANR信息，
 * 确认之后把系统信息补充到原本收集的信息中再回调，否则回调OTHER
 */

public final class AnrConfirmer {
    /**
     * 最后一次监测的时间，后续监测以此为基准进行
     * 当此值不大于0时，代表没有进行过监测
     */
    private volatile static long lastConfirmTime = -1;

    /**
     * 是否正在确认中，采用CAS方式修改
     */
    private final static AtomicBoolean confirming = new AtomicBoolean(false);

    /**
     * Runs on the sub-thread handler. For a confirmed ANR with diagnosis enabled, it records per
     * process suffix that the ANR dialog was shown, which AnrMonitor.diagnoseAnr reads back, and
     * clears the stack-trace force-disable mark. The confirming flag is released only after the
     * callback returns, so a new confirmation cannot start while the callback is still running.
     */
    static void notifyConfirmFinish(final ConfirmCallback confirmCallback,
                                    final ANRConfirmResult result,
                                    final ANRInfo anrInfo) {
        if (ConfigAccessor.isDiagnosisEnabled() && ANRConfirmResult.ANR.equals(result)) {
            Context context = ACUtils.getApplicationContext();
            String suffix = ProcessNames.getProcessSuffix(context);
            DiagnosisUtils.markAnrDialogShown(context, suffix);
            StackTraceCache.clearForceDisableMark(context);
        }

        ACLog.info("notifyConfirmFinish, result=" + result + ", updateANRInfo=" + (anrInfo != null));

        if (confirmCallback != null) {
            confirmCallback.onConfirmFinish(result, anrInfo);
        }
        // release lock
        confirming.set(false);
    }

    /**
     * Returns true only when a confirmation was actually scheduled. Example: after a start at
     * uptime 5000 ms, a call at 12000 ms is rejected (7000 < 10000), while a call at 15000 ms is
     * accepted provided the earlier confirmation has finished.
     */
    public static boolean startConfirm(final ANRInfo anrInfo,
                                       final ConfirmCallback confirmCallback) {
        final long now = SystemClock.uptimeMillis();
        // lastConfirmTime starts at -1, so the first call is never throttled.
        if (lastConfirmTime > 0 && now - lastConfirmTime < 10 * 1000) {
            return false;
        }
        //判断当前是否已经在confirm过程中，判断为是则直接退出
        if (!confirming.compareAndSet(false, true)) {
            return false;
        }
        // Set only after the CAS succeeds; ConfirmTask measures its 20 s window from this value.
        lastConfirmTime = now;

        ConfigAccessor.getSubThreadHandler().post(new ConfirmTask(anrInfo, confirmCallback));
        return true;
    }

    private static final class ConfirmTask implements Runnable {
        private final ANRInfo anrInfo;
        private final ConfirmCallback callback;

        public ConfirmTask(final ANRInfo anrInfo,
                           final ConfirmCallback confirmCallback) {
            this.anrInfo = anrInfo;
            this.callback = confirmCallback;
        }

        @Override
        public final void run() {
            if (ACUtils.isTestMode()) {
                final long current = SystemClock.uptimeMillis();
                ACLog.debug("LoopANRChecker start, time = " + (current - lastConfirmTime) + ", isSilent = " + SystemInfoUtils.isInBackgroundGroup(AppUtils.readFileToString(new File("/proc/self/cgroup"))));
            }
            // 检测系统是否产生了ANR信息，如果有，则是anr confirm
            // 检测窗口为20s，直到检测到或者超出窗口时间
            final Map<String, Object> data = SystemInfoUtils.getAnrSystemInfo();
            if (ACUtils.isTestMode()) {
                ACLog.info("hasANRInfo = " + !ACUtils.isMapEmpty(data));
            }
            if (!ACUtils.isMapEmpty(data)) {
                // The system data becomes part of the collected info's headers before the callback
                // sees it.
                anrInfo.addAllHeaderInfo(data);
                notifyConfirmFinish(callback, ANRConfirmResult.ANR, anrInfo);
                return;
            }
            //距离窗口结束还超过200毫秒就在200毫秒后再检测一次，否则当成非ANR
            final long restTimeMills = lastConfirmTime + 20 * 1000 - SystemClock.uptimeMillis();
            if (restTimeMills > 200) {
                // Re-posts this same task, so every attempt uses the same ANRInfo and callback.
                ConfigAccessor.getSubThreadHandler().postDelayed(this, 200);
            } else {
                notifyConfirmFinish(callback, ANRConfirmResult.OTHER, null);
            }
        }
    }
}
