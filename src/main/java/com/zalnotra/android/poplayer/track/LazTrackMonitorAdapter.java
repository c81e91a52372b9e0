/*
 * Forwards each pop layer monitor point to AppMonitor as one stat under a fixed module name,
 * converting the dimension and measure maps with AppMonitor's factory methods.
 */
package com.zalnotra.android.poplayer.track;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.poplayer.track.IMonitorAdapter;

import java.util.Map;

/**
 * Commits the pop layer's monitor points (e.g. webviewLoadTime) as AppMonitor stats of the
 * "PopLayer" module.
 */
public final class LazTrackMonitorAdapter implements IMonitorAdapter {

    static final String MODULE = "PopLayer";

    @Override
    public void commitStat(String point, Map<String, String> dimensions, Map<String, Double> measures) {
        try {
            AppMonitor.Stat.commit(MODULE, point, DimensionValueSet.fromStringMap(dimensions),
                    MeasureValueSet.create(measures));
        } catch (Throwable t) {
            // Any throwable from conversion or commit is logged here, so a failing stat does not
            // propagate to the caller.
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazTrackMonitorAdapter.commitStat.error", t);
        }
    }
}
