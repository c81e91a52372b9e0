/*
 * Sends ANR tracking events for a confirmed ANR report, in the main process only. run flattens the
 * ANR model and the error module into one string-valued argument map and always sends a base event
 * from it. When the enableANRCanary2UTLog config flag is on, run adds reason extras, module args
 * and the module's detail fields to the same map and sends a second, extended event. Either input
 * may be null, in which case its fields are left out.
 */
package com.zalnotra.android.launcher.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class ANRReportTrackTask implements Runnable {
    /**
     * Either field may be null; run then leaves out that object's arguments.
     */
    public final ANRCanaryBizErrorModel anrModel;
    public final BizErrorModule errorModule;

    @Override
    public final void run() {
        ANRCanaryBizErrorModel aNRCanaryBizErrorModel = this.anrModel;
        BizErrorModule bizErrorModule = this.errorModule;
        try {
            // In any other process run does nothing.
            if (LazGlobal.isMainProcess()) {
                HashMap trackArgs = new HashMap();
                // Stays null when the module has no aggregation type, so aggregationType is then
                // mapped to null.
                String aggregationName = null;
                if (aNRCanaryBizErrorModel != null) {
                    trackArgs.put("anrTime", String.valueOf(aNRCanaryBizErrorModel.anrTime));
                    trackArgs.put("pid", String.valueOf(aNRCanaryBizErrorModel.pid));
                    ANRInfo aNRInfo = aNRCanaryBizErrorModel.anrInfo;
                    if (aNRInfo != null) {
                        ReasonInfo anrReasonInfo = aNRInfo.getAnrReasonInfo();
                        if (anrReasonInfo != null) {
                            // anr_type is null when the reason has no type; silent is the reason's
                            // flag as a string.
                            trackArgs.put("anr_type", anrReasonInfo.getType() == null ? null : anrReasonInfo.getType().getSignature());
                            trackArgs.put("anr_reason", anrReasonInfo.getSignature());
                            trackArgs.put("silent", String.valueOf(anrReasonInfo.isSilent()));
                        }
                    }
                }
                if (bizErrorModule != null) {
                    trackArgs.put("businessType", bizErrorModule.businessType);
                    AggregationType aggregationType = bizErrorModule.aggregationType;
                    if (aggregationType != null) {
                        aggregationName = aggregationType.name();
                    }
                    trackArgs.put("aggregationType", aggregationName);
                    trackArgs.put("exceptionId", bizErrorModule.exceptionId);
                    trackArgs.put("exceptionCode", bizErrorModule.exceptionCode);
                    trackArgs.put("exceptionVersion", bizErrorModule.exceptionVersion);
                    trackArgs.put("exceptionArg1", bizErrorModule.exceptionArg1);
                    trackArgs.put("exceptionArg2", bizErrorModule.exceptionArg2);
                    Thread thread = bizErrorModule.thread;
                    if (thread != null) {
                        trackArgs.put("threadName", thread.getName());
                        trackArgs.put("threadId", String.valueOf(bizErrorModule.thread.getId()));
                    }
                }
                // The base event is sent even when both inputs are null, with an empty argument
                // map.
                UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder("anr_canary", 19999, "anr_canary_report", null, null, trackArgs);
                UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());
                trackArgs.toString();
                // The flag is read on each run. The extended event reuses the map already sent, so
                // it also carries every base argument.
                boolean enableANRCanary2UTLog = com.alibaba.poplayerconsole.lib.PopLayerConstants.getAnrCanaryConfig().getBooleanValue("enableANRCanary2UTLog");
                com.alvavia.android.compat.utils.c_2.a("OrangeUtil", "enableANRCanary2UTLog: " + enableANRCanary2UTLog);
                if (enableANRCanary2UTLog) {
                    if (aNRCanaryBizErrorModel != null) {
                        ANRInfo aNRInfo2 = aNRCanaryBizErrorModel.anrInfo;
                        if (aNRInfo2 != null) {
                            ReasonInfo anrReasonInfo2 = aNRInfo2.getAnrReasonInfo();
                            if (anrReasonInfo2 != null && anrReasonInfo2.getExtra() != null) {
                                for (String key : anrReasonInfo2.getExtra().keySet()) {
                                    String extraKey = key;
                                    // An extra whose key is already present is prefixed rather
                                    // than overwriting it: an extra named pid becomes
                                    // reason_extra_pid. Values go through String.valueOf, so null
                                    // becomes "null".
                                    if (trackArgs.containsKey(key)) {
                                        extraKey = "reason_extra_".concat(String.valueOf(key));
                                    }
                                    trackArgs.put(extraKey, String.valueOf(anrReasonInfo2.getExtra().get(key)));
                                }
                            }
                        }
                    }
                    if (bizErrorModule != null) {
                        // These two fields, and the module args below, appear only in the extended
                        // event.
                        trackArgs.put("exceptionArg3", bizErrorModule.exceptionArg3);
                        trackArgs.put("exceptionDetail", bizErrorModule.exceptionDetail);
                        Map<String, Object> exceptionArgs = bizErrorModule.exceptionArgs;
                        if (exceptionArgs != null) {
                            for (String key : exceptionArgs.keySet()) {
                                String argKey = key;
                                // Checked after the reason extras were added, so a module arg that
                                // clashes with a base key or a reason extra is stored as
                                // module_extra_ plus its key.
                                if (trackArgs.containsKey(key)) {
                                    argKey = "module_extra_".concat(String.valueOf(key));
                                }
                                trackArgs.put(argKey, String.valueOf(bizErrorModule.exceptionArgs.get(key)));
                            }
                        }
                    }
                    UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder2 = new UTOriginalCustomHitBuilder("anr_canary", 65202, "anr_canary2_report", null, null, trackArgs);
                    UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder2.build());
                    // Only debug or test-entry builds reach this call with the full map.
                    if (Config.DEBUG || Config.TEST_ENTRY) {
                        com.alvavia.android.compat.utils.c_2.a("AnrTrackUtil", "=========trackAnrReport:\n" + trackArgs);
                    }
                }
            }
        } catch (Throwable th) {
            // Any Throwable from building or sending the events is caught here, so run never
            // throws.
            com.alvavia.android.compat.utils.c_2.h("AnrTrackUtil", "AnrTrackUtil.trackAnrReport", th);
        }
    }

    public ANRReportTrackTask(ANRCanaryBizErrorModel aNRCanaryBizErrorModel, BizErrorModule bizErrorModule) {
        this.anrModel = aNRCanaryBizErrorModel;
        this.errorModule = bizErrorModule;
    }
}
