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

/**
 * Sends the ANR report as UT events, and does so only in the main process.
 */
public final class ANRReportTrackTask implements Runnable {
    public final ANRCanaryBizErrorModel anrModel;
    public final BizErrorModule errorModule;

    @Override
    public final void run() {
        ANRCanaryBizErrorModel aNRCanaryBizErrorModel = this.anrModel;
        BizErrorModule bizErrorModule = this.errorModule;
        // Any failure, including a null field, is logged and swallowed, so tracking can never
        // crash the caller.
        try {
            if (LazGlobal.isMainProcess()) {
                HashMap hashMap = new HashMap();
                String str = null;
                if (aNRCanaryBizErrorModel != null) {
                    hashMap.put("anrTime", String.valueOf(aNRCanaryBizErrorModel.anrTime));
                    hashMap.put("pid", String.valueOf(aNRCanaryBizErrorModel.pid));
                    ANRInfo aNRInfo = aNRCanaryBizErrorModel.anrInfo;
                    if (aNRInfo != null) {
                        ReasonInfo anrReasonInfo = aNRInfo.getAnrReasonInfo();
                        if (anrReasonInfo != null) {
                            // Values may be null, and the map passes them on as they are.
                            hashMap.put("anr_type", anrReasonInfo.getType() == null ? null : anrReasonInfo.getType().getSignature());
                            hashMap.put("anr_reason", anrReasonInfo.getSignature());
                            hashMap.put("silent", String.valueOf(anrReasonInfo.isSilent()));
                        }
                    }
                }
                if (bizErrorModule != null) {
                    hashMap.put("businessType", bizErrorModule.businessType);
                    AggregationType aggregationType = bizErrorModule.aggregationType;
                    if (aggregationType != null) {
                        str = aggregationType.name();
                    }
                    hashMap.put("aggregationType", str);
                    hashMap.put("exceptionId", bizErrorModule.exceptionId);
                    hashMap.put("exceptionCode", bizErrorModule.exceptionCode);
                    hashMap.put("exceptionVersion", bizErrorModule.exceptionVersion);
                    hashMap.put("exceptionArg1", bizErrorModule.exceptionArg1);
                    hashMap.put("exceptionArg2", bizErrorModule.exceptionArg2);
                    Thread thread = bizErrorModule.thread;
                    if (thread != null) {
                        hashMap.put("threadName", thread.getName());
                        hashMap.put("threadId", String.valueOf(bizErrorModule.thread.getId()));
                    }
                }
                // The basic event is always sent. The richer one below is sent only when the
                // remote switch is on.
                UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder("anr_canary", 19999, "anr_canary_report", null, null, hashMap);
                UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());
                hashMap.toString();
                // Read at send time, so it follows the current remote config.
                boolean enableANRCanary2UTLog = com.alibaba.poplayerconsole.lib.PopLayerConstants.getAnrCanaryConfig().getBooleanValue("enableANRCanary2UTLog");
                com.alvavia.android.compat.utils.c_2.a("OrangeUtil", "enableANRCanary2UTLog: " + enableANRCanary2UTLog);
                if (enableANRCanary2UTLog) {
                    if (aNRCanaryBizErrorModel != null) {
                        ANRInfo aNRInfo2 = aNRCanaryBizErrorModel.anrInfo;
                        if (aNRInfo2 != null) {
                            ReasonInfo anrReasonInfo2 = aNRInfo2.getAnrReasonInfo();
                            if (anrReasonInfo2 != null && anrReasonInfo2.getExtra() != null) {
                                for (String str2 : anrReasonInfo2.getExtra().keySet()) {
                                    String extraKey = str2;
                                    // On a name clash an extra key gets a prefix instead of
                                    // overwriting a base field. For example, "pid" becomes
                                    // "reason_extra_pid".
                                    if (hashMap.containsKey(str2)) {
                                        extraKey = "reason_extra_".concat(String.valueOf(str2));
                                    }
                                    hashMap.put(extraKey, String.valueOf(anrReasonInfo2.getExtra().get(str2)));
                                }
                            }
                        }
                    }
                    if (bizErrorModule != null) {
                        // These larger fields go only into the second event.
                        hashMap.put("exceptionArg3", bizErrorModule.exceptionArg3);
                        hashMap.put("exceptionDetail", bizErrorModule.exceptionDetail);
                        Map<String, Object> map = bizErrorModule.exceptionArgs;
                        if (map != null) {
                            for (String str3 : map.keySet()) {
                                String argKey = str3;
                                // Module args clash-check against the map as it stands, including
                                // the reason extras added just above.
                                if (hashMap.containsKey(str3)) {
                                    argKey = "module_extra_".concat(String.valueOf(str3));
                                }
                                hashMap.put(argKey, String.valueOf(bizErrorModule.exceptionArgs.get(str3)));
                            }
                        }
                    }
                    UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder2 = new UTOriginalCustomHitBuilder("anr_canary", 65202, "anr_canary2_report", null, null, hashMap);
                    UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder2.build());
                    if (Config.DEBUG || Config.TEST_ENTRY) {
                        com.alvavia.android.compat.utils.c_2.a("AnrTrackUtil", "=========trackAnrReport:\n" + hashMap);
                    }
                }
            }
        } catch (Throwable th) {
            com.alvavia.android.compat.utils.c_2.h("AnrTrackUtil", "AnrTrackUtil.trackAnrReport", th);
        }
    }

    public ANRReportTrackTask(ANRCanaryBizErrorModel aNRCanaryBizErrorModel, BizErrorModule bizErrorModule) {
        this.anrModel = aNRCanaryBizErrorModel;
        this.errorModule = bizErrorModule;
    }
}
