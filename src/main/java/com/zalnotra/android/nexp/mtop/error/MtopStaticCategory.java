/*
 * Reports mtop SDK calls that succeeded but were slow. handleStats acts on "mtopsdk"/"mtopStats"
 * stats whose ret is a success and whose retType parses to 0. It reads the total time from map and
 * compares it with the soft and hard slow thresholds of the mtop config. When diagnosis is on and
 * sampled and either threshold is passed, it reports the request details under 93002. The report
 * goes with an item filter built from the config and a SlowMtopChannelFilter, which routes it by
 * the thresholds that were passed.
 */
package com.zalnotra.android.nexp.mtop.error;

import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.config.MtopConfigKt;
import com.zalnotra.android.nexp.filter.MtopItemFilterProvider;
import com.zalnotra.android.nexp.image.NExpLifeCycleMsgCollector;
import com.zalnotra.android.nexp.mtop.NExpMtopConfig;
import com.zalnotra.android.nexp.utils.TraceUtils;
import com.zalnotra.core.Config;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public final class MtopStaticCategory extends MtopErrorCategoryBase {

    @Override final String getPluginName() {
        return "NExpMtopStaticCategorySDK";
    }

    @Override
    public final void handleStats(String origin, String tag, Map stateData, HashMap map) {
        boolean fromSdk = "mtopsdk".equalsIgnoreCase(origin);
        boolean mtopStats = "mtopStats".equalsIgnoreCase(tag);

        if (mtopStats && fromSdk) {
            boolean isMtopSuccess = ErrorConstant.isSuccess((String) stateData.get("ret"));
            // A retType that does not parse to 0 marks the call as outside client scope, and the
            // call is skipped.
            boolean isClientScope = TraceUtils.parseIntSafe((String) stateData.get("retType")) == 0;
            if(isMtopSuccess && isClientScope){

                // just for performance testing
                long currentTimeMillis = System.currentTimeMillis();
                // Runs in debug builds only, and the result of getFragmentInfo is discarded.
                if (Config.DEBUG) {
                    NExpLifeCycleMsgCollector.getFragmentInfo();
                }

                // sampling check
                NExpMtopConfig config = MtopConfigKt.getMtopConfig();
                if (config != null) {
                    String traceId = TraceUtils.generateTraceId();

                    // A null map or a missing "allTime" gives 0, so with thresholds of zero or
                    // more nothing is reported. A value that is present must be a Double, or the
                    // cast throws.
                    double totalTime = map != null && map.containsKey("allTime") ? (Double) map.get("allTime") : 0d;
                    // The time is cut to a whole number and compared strictly. With soft 1000 and
                    // hard 3000, allTime 2000.7 becomes 2000 and passes only the soft limit, while
                    // exactly 1000 passes neither.
                    boolean isSlowOverSoftLimit = Double.valueOf(totalTime).longValue() > config.getSlowThreshold();
                    boolean isSlowOverHardLimit = Double.valueOf(totalTime).longValue() > config.getSlowThresholdTlog();

                    // per-channel filter depending on which thresholds were exceeded
                    SlowMtopChannelFilter tlogFilter = new SlowMtopChannelFilter(isSlowOverSoftLimit, isSlowOverHardLimit);

                    // A report is attempted only when at least one limit is exceeded. The
                    // per-channel filter then decides where it goes: UT and DP2 take it when the
                    // soft limit is exceeded, TLog when either limit is.
                    boolean significantlySlow = isSlowOverSoftLimit || isSlowOverHardLimit;

                    if (config.isDiagnoseOn() && config.isDiagnoseSampled() && significantlySlow) {
                        NExpMapBuilder builder = new NExpMapBuilder();
                        builder.putString("traceId", traceId);
                        builder.putString("apiName", (String) stateData.get("api"));
                        builder.putString("pageName", (String) stateData.get("pageName"));
                        builder.putString("remoteIp", (String) stateData.get("ip_port"));
                        builder.putString("domain", (String) stateData.get("domain"));
                        builder.putString("isBg", (String) stateData.get("backGround"));
                        builder.putString("protocol", (String) stateData.get("connType"));
                        // Timing values go through getStatValue as text, so absent entries appear
                        // as "0.0".
                        builder.putString("firstData", getStatValue("firstDataTime", map));
                        builder.putString("totalTime", getStatValue("allTime", map));
                        builder.putString("serverRT", getStatValue("serverRT", map));
                        builder.reportAsync(
                                93002,
                                new MtopItemFilterProvider(config),
                                tlogFilter);
                    }
                }

                // just for performance testing
                if (Config.DEBUG) {
                    // Elapsed milliseconds of the block, computed only in debug builds.
                    long timeConsume = System.currentTimeMillis() - currentTimeMillis;
                }
            }
        }
    }
}
