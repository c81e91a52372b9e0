/*
 * Reports how long network API calls took and whether they succeeded, as one AppMonitor record per
 * call, with an optional copy sent to UT. Callers use the lazily created singleton and call
 * reportSuccess or reportError, and both go through report. Nothing is recorded unless the Orange
 * switch om_stat_api_cost reads "1". The first enabled report registers the Api_Cost dimension
 * set, then each call builds a value set and commits it. A second switch, om_stat_api_cost_ut,
 * also copies those values into a UT custom event.
 */
package com.zalnotra.android.order_manager.core.statistics.mtop;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public final class ApiCostReporter {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private volatile static ApiCostReporter instance = null;
    /**
     * Per-instance flag recording that the Api_Cost dimension set has been registered with
     * AppMonitor.
     */
    private volatile boolean dimensionSetRegistered = false;

    private void report(String apiName, String bizScene, int bizSize,
            Map<String, String> args, String errType, String errMsg, long totalTime) {

        // Null or empty API names are dropped before any switch lookup.
        if (TextUtils.isEmpty(apiName)) return;
        boolean disable = !isOpenStat(apiName);
        if (!disable) {

            if (!dimensionSetRegistered) {
                // The flag is set before registering, so later calls in sequence skip this block.
                dimensionSetRegistered = true;
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("api");
                dimensionSet.addDimension("bizScene");
                dimensionSet.addDimension("");
                dimensionSet.addDimension("");
                dimensionSet.addDimension("");
                dimensionSet.addDimension("");
                dimensionSet.addDimension("totalTime");
                AppMonitor.register("Lazada_Trade_Stat", "Api_Cost", null, dimensionSet, false);
            }

            // A new value set is built for each call, and numbers are turned into strings: bizSize
            // 3 becomes "3", and a totalTime of -1 (no valid timing) becomes "-1".
            DimensionValueSet dv = DimensionValueSet.create();
            dv.setValue("api", apiName);
            dv.setValue("bizScene", bizScene);
            dv.setValue("", ""+ bizSize);
            // The args map is stored in its Map.toString form, or as null when there is no map.
            dv.setValue("", args != null ? args.toString() : null);
            dv.setValue("", errType);
            dv.setValue("", errMsg);
            dv.setValue("totalTime", "" + totalTime);
            AppMonitor.Stat.commit("Lazada_Trade_Stat", "Api_Cost", dv, null);

            /*ut统计*/
            if(isOpenParSwitch("om_stat_api_cost_ut", false)){
                Map<String, String> params = new HashMap<>();
                // The copy is guarded because getMap can be null or empty; in that case params
                // stays empty and the event is still sent.
                if(dv.getMap() != null && !dv.getMap().isEmpty()){
                    params.putAll(dv.getMap());
                }

                UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("Lazada_Trade_Stat_Api_Cost");
                builder.setEventPage(null);
                builder.setProperties(params);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        }
    }

    /*开关默认关闭*/
    private boolean isOpenStat(String apiName) {
        // For a non-empty name the result is just the om_stat_api_cost switch. An empty name
        // yields true, but report has already returned before this is reached.
        boolean disable = false;
        if(!TextUtils.isEmpty(apiName)){
            disable = !isOpenParSwitch("om_stat_api_cost", false);
        }
        return !disable;
    }

    /*开关默认关闭*/
    private boolean isOpenParSwitch(String switchName, boolean defaultSwitch) {
        // defaultSwitch is used only when the config lookup throws. Otherwise a missing value
        // falls back to "0", so only the exact string "1" turns a switch on.
        boolean result = defaultSwitch;
        try {
            result = "1".equals(OrangeConfig.getInstance().getConfig("order_manage_native", switchName, "0"));
        } catch (Exception e) {}
        return result;
    }

    private ApiCostReporter() {
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from each creating an instance.
     */
    public static ApiCostReporter getInstance() {
        if (instance == null) {
            synchronized (ApiCostReporter.class) {
                if (instance == null) {
                    instance = new ApiCostReporter();
                }
            }
        }
        return instance;
    }

    public final void reportError(String apiName, String bizScene, int bizSize,
            Map<String, String> args, String errType, long totalTime) {
        report(apiName, bizScene, bizSize, args, "", errType, totalTime);
    }

    public final void reportSuccess(String apiName, String bizScene, int bizSize,
            Map<String, String> args, long totalTime) {
        // Success records carry a null error message.
        report(apiName, bizScene, bizSize, args, "", null, totalTime);
    }

}
