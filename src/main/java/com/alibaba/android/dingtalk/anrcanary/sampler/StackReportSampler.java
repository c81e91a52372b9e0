/*
 * Polls SystemInfoUtils.getAnrSystemInfo() every 500 ms. When it returns a non-empty map, the map
 * is passed to the listener's onDialogAnr, and further checks are skipped for 30000 ms of uptime
 * after each report.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.android.dingtalk.anrcanary.core.ForceDumpCollector;

import java.util.Map;

public final class StackReportSampler extends PeriodicSampler {

    public interface Listener {
        /** The system reported an ANR dialog for this process. */
        void onDialogAnr(Map<String, Object> anrSystemInfo);
    }

    private long lastReportTime;
    private final Listener listener;

    public StackReportSampler(Listener listener) {
        super(500L);
        this.listener = listener;
    }

    @Override
    public final void sample() {
        // This throttles reports: after a report at uptime 100000, checks resume at 130000.
        // lastReportTime starts at 0.
        if (SystemClock.uptimeMillis() - this.lastReportTime < 30000) {
            return;
        }

        Map<String, Object> anrInfoMap = SystemInfoUtils.getAnrSystemInfo();
        if (!ACUtils.isMapEmpty(anrInfoMap)) {
            Listener listener = this.listener;
            if (listener != null) {
                // The timestamp is set only when a listener exists, so without a listener no
                // throttle period starts.
                this.lastReportTime = SystemClock.uptimeMillis();
                ((ForceDumpCollector) listener).onDialogAnr(anrInfoMap);
            }
        }
    }

}
