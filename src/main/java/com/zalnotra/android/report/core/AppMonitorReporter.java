/*
 * Reports events to AppMonitor, registering each module and monitor point pair's dimensions on
 * first use and then committing one value set per call. Both entry points check a shared map of
 * already-registered pairs, register if absent, copy the caller's keys and values into a
 * DimensionValueSet and commit it with no measures. Errors of any kind are caught and logged, so
 * neither method throws to its caller.
 */
package com.zalnotra.android.report.core;

import android.util.Pair;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppMonitorReporter implements ReportSink {

    /**
     * Keys are android.util.Pair values, which compare by both elements, so a new Pair built per
     * call finds an earlier entry; the Integer value is only a marker.
     */
    private ConcurrentHashMap<Pair<String, String>, Integer> registeredKeys = new ConcurrentHashMap<>();

    @Override
    public final void report(ReportParams reportParams, String module, String monitorPoint) {
        try {
            // Only the first call for a pair registers, so the dimension names are fixed from that
            // call's map keys; later calls with other keys do not register again.
            if (!registeredKeys.containsKey(new Pair<>(module, monitorPoint))) {
                registerDimensions(reportParams, module, monitorPoint);
            }
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();

            Map<String, String> params = reportParams.getMap();
            for (Map.Entry<String, String> entry: params.entrySet()) {
                dimensionValueSet.setValue(entry.getKey(), entry.getValue());
            }

            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, null);
        } catch (Throwable t) {
            AppLogger.error("AppMonitorExecutor", "report error:", t);
        }
    }

    @Deprecated
    @Override
    public final void reportWithDimensions(String module, String monitorPoint, ArrayList<ReportParam> reportParams) {
        try {
            if (!registeredKeys.containsKey(new Pair<>(module, monitorPoint))) {
                DimensionSet dimensionSet = DimensionSet.create();
                for (ReportParam reportParam : reportParams) {
                    // ReportParam's constructor leaves defaultValue unset, so it is null here
                    // unless the caller assigned the field.
                    dimensionSet.addDimension(reportParam.key, reportParam.defaultValue);
                }
                AppMonitor.register(module, monitorPoint, null, dimensionSet);
                registeredKeys.put(new Pair<>(module, monitorPoint), 1);
            }

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            for (ReportParam reportParam : reportParams) {
                dimensionValueSet.setValue(reportParam.key, reportParam.value);
            }
            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, null);
        } catch (Throwable t) {
            AppLogger.error("AppMonitorExecutor", "report error：", t);
        }
    }

    private void registerDimensions(ReportParams reportParams, String module, String monitorPoint)
    {
        DimensionSet dimensionSet = DimensionSet.create();
        Map<String, String> params = reportParams.getMap();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            dimensionSet.addDimension(entry.getKey());
        }

        AppMonitor.register(module, monitorPoint, null, dimensionSet);
        registeredKeys.put(new Pair<>(module, monitorPoint), 1);
    }

}
