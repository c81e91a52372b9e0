package com.zalnotra.android.launcher.task;

import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.taobao.tao.log.statistics.b_2;

import java.util.Map;

/**
 * Forwards TLog statistics events to the app-monitor reporter under "tlog"/"performance".
 */
class TLogInitTask$1 implements b_2 {
    final TLogInitTask this$0;

    TLogInitTask$1(TLogInitTask tLogInitTask) {
        this.this$0 = tLogInitTask;
    }

    @Override // com.taobao.tao.log.statistics.b_2
    public void event(String event, Map<String, String> arg) {
        ReportParams params = new ReportParams();
        // With a null map the params keep their default map, and the event name is still set.
        if (arg != null) {
            params.map = arg;
        }
        // This can overwrite an "event_name" entry already present in the supplied map.
        params.set("event_name", event);
        ReportSinks.getAppMonitorReporter().report(params,"tlog", "performance");
    }
}
