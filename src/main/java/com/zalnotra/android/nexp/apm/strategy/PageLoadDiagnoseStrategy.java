/*
 * Decides whether a page-load metric map is reported, as event 92006 for errorCode "0" or 92007
 * otherwise. In both cases the same map is sent to UtSyncChannel and then TLogSync.
 */
package com.zalnotra.android.nexp.apm.strategy;

import android.taobao.windvane.util.d_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.NExpConfigManager;
import com.zalnotra.android.nexp.apm.PageLoadConfig;
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc;
import com.zalnotra.android.nexp.collect.common.sync.TLogSync;
import com.zalnotra.android.nexp.collect.common.sync.UtSyncChannel;

import java.util.HashMap;

public final class PageLoadDiagnoseStrategy implements ApmStrategy {

    private final String TAG = PageLoadDiagnoseStrategy.class.getSimpleName();

    @Override
    public final void handle(HashMap<String, String> args) {
        // Maps with no entries are ignored before any lookup.
        if (args.size() == 0)
            return;
        try {
            a_2.e(TAG, "execute args ====== " + args.toString());
            if ("0".equals(args.get("errorCode"))) {
                NExpBaseConfig config = NExpConfigManager.getInstance().getModule("pageload");
                // Without a "pageload" module every success is reported. With one, only sampled
                // successes are, and a PageLoadConfig further drops any map whose loadDuration is
                // missing. It also drops any map where d_2.h, given the overtime and loadDuration,
                // returns below the overtime: with the default 2000, a result of 2500 is kept and
                // 1500 is dropped.
                boolean report = false;
                if (config == null)
                    report = true;
                else if (config.isDiagnoseSampled()) {
                    report = true;
                    PageLoadConfig appConfig = config instanceof PageLoadConfig ? (PageLoadConfig) config : null;
                    if (appConfig != null) {
                        String loadDuration = args.get("loadDuration");
                        if (loadDuration == null
                                || d_2.h(appConfig.getPageLoadOvertime(), loadDuration) < appConfig.getPageLoadOvertime())
                            report = false;
                    }
                }
                if (report) {
                    // If the UtSyncChannel call throws, the TLogSync call is skipped for this map.
                    try {
                        UtSyncChannel.reportEvent(92006, NExpStaticsSrc.Diagnose, args);
                        TLogSync.reportStatics(92006, NExpStaticsSrc.Diagnose, args);
                    } catch (Exception e) {
                        a_2.f(TAG, "reportDiagnoseInfo exception ====== ", e);
                    }
                }
            } else {
                // A non-"0" or missing errorCode is always reported, with no sampling or threshold
                // check.
                try {
                    UtSyncChannel.reportEvent(92007, NExpStaticsSrc.Diagnose, args);
                    TLogSync.reportStatics(92007, NExpStaticsSrc.Diagnose, args);
                } catch (Exception e) {
                    a_2.f(TAG, "reportDiagnoseInfo exception ====== ", e);
                }
            }
        } catch (Exception e) {
            a_2.f(TAG, "execute exception ====== ", e);
        }
    }
}
