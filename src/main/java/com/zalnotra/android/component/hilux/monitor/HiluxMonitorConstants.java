/*
 * Registers the Hilux alarm monitor with AppMonitor once, when the class is first initialized,
 * declaring six dimensions for each record.
 */
package com.zalnotra.android.component.hilux.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;

public final class HiluxMonitorConstants {
    // Assigned in the static block so that reading it triggers the monitor registration
    public static final int DEFAULT_CODE;

    static {
        // Because this is not a compile-time constant, readers get no inlined copy and must
        // initialize the class.
        DEFAULT_CODE = 0;
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("domain");
        dimensions.addDimension("monitorType");
        dimensions.addDimension("originalCode");
        dimensions.addDimension("messageMappingLanguage");
        dimensions.addDimension("uniformCode");
        dimensions.addDimension("messageMappingResult");
        AppMonitor.register("Lazada_Hilux_Alarm", "Lazada_Hilux_Alarm_Monitor", null, dimensions);
    }
}
