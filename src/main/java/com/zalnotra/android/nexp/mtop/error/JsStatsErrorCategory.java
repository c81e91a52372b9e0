/*
 * Turns failed mtop calls reported through the JS bridge into diagnosis events. handleStats acts
 * only on stats whose origin is "mtopsdk" and whose tag is "jsStats", both compared without case,
 * and whose ret value ErrorConstant.isSuccess rejects. It then builds a map of a fresh trace id,
 * api, code and retCode and reports it asynchronously under 93001 with no filter.
 */
package com.zalnotra.android.nexp.mtop.error;

import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.config.MtopConfigKt;
import com.zalnotra.android.nexp.mtop.NExpMtopConfig;
import com.zalnotra.android.nexp.utils.TraceUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public final class JsStatsErrorCategory extends MtopErrorCategoryBase {


    @Override final String getPluginName() {
        return "NExpMtopErrorCategoryWVPlugin";
    }

    @Override
    public final void handleStats(String origin, String tag, Map stateData, HashMap map) {
        boolean fromSdk = "mtopsdk".equalsIgnoreCase(origin);
        boolean wvPlugin = "jsStats".equalsIgnoreCase(tag);
        if(wvPlugin && fromSdk){
            if(!ErrorConstant.isSuccess((String) stateData.get("ret"))){
                String traceId = TraceUtils.generateTraceId();
                NExpMtopConfig config = MtopConfigKt.getMtopConfig();
                // A null config, or any of the three switches off, drops the event, though the
                // trace id has already been generated by then.
                if (config != null && config.isWvPluginErrorCheck() && config.isDiagnoseOn()
                        && config.isDiagnoseSampled()) {
                    NExpMapBuilder builder = new NExpMapBuilder();
                    builder.putString("traceId", traceId);
                    builder.putString("apiName", (String) stateData.get("api"));
                    builder.putString("errorCode", (String) stateData.get("code"));
                    builder.putString("retCode", (String) stateData.get("retCode"));
                    builder.reportAsync(
                            93001,
                            null);
                }
            }
        }
    }
}
