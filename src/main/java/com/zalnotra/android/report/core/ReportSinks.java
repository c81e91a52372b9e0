/*
 * Builds the two report sinks once in a static list and hands out each alone or a combined sink
 * forwarding every call to both.
 */
package com.zalnotra.android.report.core;

import java.util.ArrayList;

/**
 * 各 ReportSink 的实例化
 *
 */
public final class ReportSinks {

    // 各个 reporter的注册
    private static ArrayList<ReportSink> reporters = new ArrayList();
    static {
        // Order matters: getAppMonitorReporter reads index 0 and getUtReporter index 1.
        reporters.add(new AppMonitorReporter());
        reporters.add(new UtReporter());
    }

    public static ReportSink getAppMonitorReporter() {
        return reporters.get(0);
    }

    public static ReportSink getUtReporter() {
        return reporters.get(1);
    }

    /** One sink that hands every report to all registered reporters, in order. */
    private static final ReportSink ALL = new ReportSink() {
        @Override
        public void report(ReportParams reportParams, String module, String monitorPoint) {
            // An exception from one sink ends the loop before later sinks run; AppMonitorReporter
            // catches its own, UtReporter has no catch.
            for (ReportSink sink : reporters) {
                sink.report(reportParams, module, monitorPoint);
            }
        }

        @Override
        public void reportWithDimensions(String module, String monitorPoint, ArrayList<ReportParam> params) {
            for (ReportSink sink : reporters) {
                sink.reportWithDimensions(module, monitorPoint, params);
            }
        }
    };

    public static ReportSink getInstance() {
        return ALL;
    }
}
