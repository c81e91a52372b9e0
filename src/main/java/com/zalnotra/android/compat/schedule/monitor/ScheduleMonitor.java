/*
 * Reports alarm events, times named points and shows debug toasts. markStartTime stores a
 * timestamp per point; a later recordCost with the same point takes it out, computes the elapsed
 * milliseconds and logs it. When the "dp2_cost_enable" switch is on, recordCost also commits the
 * cost to AppMonitor. State is held in static fields shared by all callers.
 */
package com.zalnotra.android.compat.schedule.monitor;

import android.taobao.windvane.util.WindVaneUtils;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.alarm.AlarmReporter;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.schedule.ScheduleThreadDispatcher;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class ScheduleMonitor {

    /**
     * Set once the AppMonitor measure is registered, so registration happens only before the first
     * commit.
     */
    private static boolean costRegistered = false;
    private static final HashMap<String, Long> startTimes = new HashMap<>();

    public static void commitEvent(String code, String detail) {
        AlarmReporter.getInstance().commitAlarm("bizScene_Basic", "common", code, detail, null);
    }

    public static void recordCost(String point) {
        if (startTimes.containsKey(point)) {
            try {
                // remove consumes the start time, so each mark yields at most one cost: marked at
                // 1000 and recorded at 1250 gives 250. A point that was never marked is ignored.
                long cost = System.currentTimeMillis() - startTimes.remove(point);
                if (WindVaneUtils.isPrefetchEnabled("dp2_cost_enable")) {
                    if (!costRegistered) {
                        costRegistered = true;
                        DimensionSet dimensionSet = DimensionSet.create().addDimension("K");
                        MeasureSet measureSet = MeasureSet.create().addMeasure("V");
                        AppMonitor.register("Lazada_Prefetch", "Lazada_Prefetch_Cost", measureSet, dimensionSet, false);
                    }
                    DimensionValueSet dimension = DimensionValueSet.create().setValue("K", point);
                    MeasureValueSet measures = MeasureValueSet.create().setValue("V", cost);
                    AppMonitor.Stat.commit("Lazada_Prefetch", "Lazada_Prefetch_Cost", dimension, measures);
                }
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazSchedule.Performance", "point=" + point + "&cost=" + cost);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public static void markStartTime(String point) {
        startTimes.put(point, System.currentTimeMillis());
    }


    public static void showToast(final String message) {
        // Toasts appear only in the PREPARE environment and are posted to the main thread through
        // ScheduleThreadDispatcher.
        if (EnvModeEnum.PREPARE == LazUserMtopUtils.getEnvMode()) {
            ScheduleThreadDispatcher.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LazGlobal.application, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
