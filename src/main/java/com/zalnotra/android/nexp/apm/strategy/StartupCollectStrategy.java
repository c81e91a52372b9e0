/*
 * Follows the same decision flow as the page-load strategy, but for startup maps. A map whose
 * errorCode is not "0" is reported as 92005 at once. A "0" map is reported as 92004, subject to
 * the "startup" module's sampling and overtime.
 */
package com.zalnotra.android.nexp.apm.strategy;

import android.taobao.windvane.util.d_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.NExpConfigManager;
import com.zalnotra.android.nexp.apm.StartupConfig;
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc;
import com.zalnotra.android.nexp.collect.common.sync.TLogSync;
import com.zalnotra.android.nexp.collect.common.sync.UtSyncChannel;

import java.util.HashMap;

public final class StartupCollectStrategy implements ApmStrategy {

    private final String TAG = StartupCollectStrategy.class.getSimpleName();

    @Override
    public final void handle(HashMap<String, String> args) {
        if (args.size() == 0)
            return;
        if (!"0".equals(args.get("errorCode"))) {
            try {
                UtSyncChannel.reportEvent(92005, NExpStaticsSrc.Diagnose, args);
                TLogSync.reportStatics(92005, NExpStaticsSrc.Diagnose, args);
            } catch (Exception e) {
                a_2.f(TAG, "reportCollectInfo exception ====== ", e);
            }
            return;
        }
        // This method has no outer try, so an exception from this lookup or from d_2.h reaches the
        // catch in ApmCollector.notifyListeners.
        NExpBaseConfig config = NExpConfigManager.getInstance().getModule("startup");
        boolean report = false;
        if (config == null)
            report = true;
        else if (config.isDiagnoseSampled()) {
            report = true;
            StartupConfig appConfig = config instanceof StartupConfig ? (StartupConfig) config : null;
            if (appConfig != null) {
                String duration = args.get("duration");
                // The threshold is the static StartupConfig.startupOvertime, default 7000, shared
                // by every StartupConfig and last set by any parseConfig call. With that default,
                // a result of 8000 from d_2.h keeps the report and 6000 drops it.
                if (duration == null || d_2.h(StartupConfig.startupOvertime, duration) < StartupConfig.startupOvertime)
                    report = false;
            }
        }
        if (report) {
            try {
                UtSyncChannel.reportEvent(92004, NExpStaticsSrc.Diagnose, args);
                TLogSync.reportStatics(92004, NExpStaticsSrc.Diagnose, args);
            } catch (Exception e) {
                a_2.f(TAG, "reportCollectInfo exception ====== ", e);
            }
        }
    }
}
