/*
 * Maps the messaging kit's monitor calls onto AppMonitor alarm, counter, stat and register calls
 * without keeping any state. Only commitCount and commitException pass the caller's module
 * through, and every other method uses the fixed module im.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Monitoring implementation (appmonitor)
 */
public final class AppMonitorProvider implements MonitorProvider {
    @Override
    public final void commitCount(String module, String point) {
        AppMonitor.Alarm.commitSuccess(module, point);
    }

    @Override
    public final void commitStat(String point, HashMap dimensionValues, HashMap measureValues) {
        // Both maps are handed to the AppMonitor converters as they are: dimensions become a
        // DimensionValueSet and measures a MeasureValueSet.
        AppMonitor.Stat.commit("im", point, DimensionValueSet.fromStringMap(dimensionValues), MeasureValueSet.create(measureValues));
    }

    @Override
    public final void commitAlarm(String point, String errorMsg) {
        // Each alarm here is recorded as a counter increment of exactly 1.0 under point, with
        // errorMsg in the slot after point.
        AppMonitor.Counter.commit("im", point, errorMsg, 1.0D);
    }

    @Override
    public final void commitCounter(String module, String point, String errorCode, String errorMsg) {
        // The caller's module and point each move one argument position right, behind the fixed
        // module im.
        AppMonitor.Alarm.commitFail("im", module, point, errorCode, errorMsg);
    }

    @Override
    public final void commitException(String module, String point, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, point, errorCode, errorMsg);
    }

    @Override
    public final void commitLog(String module, String content) {
        // module and content move one position right behind im, so content fills the third
        // argument.
        AppMonitor.Alarm.commitSuccess("im", module, content);
    }

    @Override
    public final void commitBatch(ArrayList dimension, ArrayList metric, String module) {
        // Registers the point named by module under im; metric builds the measure set and
        // dimension the dimension set, passed in the reverse of the parameter order.
        AppMonitor.register("im", module, MeasureSet.create(metric), DimensionSet.create(dimension));
    }
}
